/*
 * Serializable result of a withdrawal: order serial, transaction serial, transaction amount,
 * submitted withdrawal amount and credited amount, all as strings. isValid requires the first four
 * to be present, while handleAmount is optional. toString prints all five.
 */
package com.evlevio.bestpaycsclient.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 用户提现信息
 */
public final class AccountWithdrawInfo implements Serializable {
    private String orderSeq;
    private String transSeq;
    /**
     * txnAmount and tradeAmount are separate values. getTxnAmount and getTradeAmount each return
     * their own field, and isValid requires both.
     */
    private String txnAmount;
    private String tradeAmount;

    /**
     * 到账金额
     */
    private String handleAmount;


    /**
     * 获取交易流水
     */
    public final String getTransSeq() {
        return transSeq;
    }

    /**
     * 获取订单流水
     */
    public final String getOrderSeq() {
        return orderSeq;
    }

    /**
     * 设置订单流水
     *
     * @param orderSeq 订单交易流水
     */
    public final void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    /**
     * 获取交易金额
     */
    public final String getTxnAmount() {
        return txnAmount;
    }

    /**
     * 设置交易流水号
     * {@link AccountWithdrawInfo#getTransSeq}
     *
     * @param transSeq 交易流水号
     */
    public final void setTransSeq(String transSeq) {
        this.transSeq = transSeq;
    }

    /**
     * 提现金额
     */
    public final String getTradeAmount() {
        return tradeAmount;
    }

    /**
     * 交易金额
     * {@link AccountWithdrawInfo#getTxnAmount}
     *
     * @param txnAmount 金额
     */
    public final void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
    }

    /**
     * 获取到账金额
     */
    public final String getHandleAmount() {
        return handleAmount;
    }

    /**
     * 提交的金额
     *
     * @param tradeAmount 提现金额
     */
    public final void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    /**
     * 设置到账金额
     *
     * @param handleAmount 到账金额
     */
    public final void setHandleAmount(String handleAmount) {
        this.handleAmount = handleAmount;
    }

    public final boolean isValid() {
        // An object with both serials and both amounts set but handleAmount null is valid. Any of
        // those four being null or "" makes it invalid.
        return !TextUtils.isEmpty(orderSeq) &&
                !TextUtils.isEmpty(transSeq) &&
                !TextUtils.isEmpty(txnAmount) &&
                !TextUtils.isEmpty(tradeAmount);
    }

    @Override
    public final String toString() {
        return "AccountWithdrawInfo [" +
                "orderSeq=" + orderSeq + ", " +
                "transSeq=" + transSeq + ", " +
                "txnAmount=" + txnAmount + ", " +
                "tradeAmount=" + tradeAmount + ", " +
                "handleAmount=" + handleAmount + "" +
                "]";
    }
}
