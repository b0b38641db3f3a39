/*
 * Order data for the payment plugin, passed between components as a Parcelable: trade type, order
 * serial, amount, partner name, voucher number, signed data packet, payment account, product name,
 * order time and action code. writeToParcel and the Parcel constructor must stay in lockstep, both
 * handling tradeType first as an int and then the nine strings in one fixed order. isValid checks
 * the fields that must be present and the amount format.
 */
package com.evlevio.bestpaycsclient.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 支付插件的订单信息
 */
public class PayPluginOrderInfo implements Parcelable {
    /**
     * 交易类型
     */
    private Integer tradeType;
    /**
     * 订单流水
     */
    private String orderSeq;
    /**
     * 交易金额
     */
    private String txnAmount;
    /**
     * 接入方标识
     */
    private String partnerName;
    /**
     * 凭证号
     */
    private String vouchAccount = "";
    /**
     * 签名数据包
     */
    private String sigPacketData;
    /**
     * 天翼支付账号
     */
    private String bestpayAccount;
    /**
     * 商品名称
     */
    private String prodoctName;
    /**
     * 订单日期
     */
    private String orderTime;
    /**
     * 对账时使用的行为码
     */
    private String actionCode;

    /**
     * Android finds unparcelling support through this public static CREATOR field.
     */
    public static final Parcelable.Creator<PayPluginOrderInfo> CREATOR = new PayPluginOrderInfoCreator();

    public PayPluginOrderInfo() {
        super();
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must go at the same position in
     * both methods, or every later field is read from the wrong slot.
     */
    public PayPluginOrderInfo(Parcel source) {
        super();
        // readInt is boxed into tradeType, so an unparcelled object never has a null tradeType.
        tradeType = source.readInt();
        orderSeq = source.readString();
        txnAmount = source.readString();
        partnerName = source.readString();
        // This replaces the "" default, so a null written for vouchAccount comes back as null.
        vouchAccount = source.readString();
        sigPacketData = source.readString();
        bestpayAccount = source.readString();
        prodoctName = source.readString();
        orderTime = source.readString();
        actionCode = source.readString();
    }


    public final Integer getTradeType() {
        return tradeType;
    }

    public final void setTradeType(Integer tradeType) {
        this.tradeType = tradeType;
    }


    public final void setOrderSeq(String orderSeq) {
        this.orderSeq = orderSeq;
    }

    public final String getOrderSeq() {
        return orderSeq;
    }


    public final void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
    }

    public final String getTxnAmount() {
        return txnAmount;
    }

    public final void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public final String getPartnerName() {
        return partnerName;
    }

    public final void setVouchAccount(String vouchAccount) {
        this.vouchAccount = vouchAccount;
    }

    public final String getVouchAccount() {
        return vouchAccount;
    }

    public final void setSigPacketData(String sigPacketData) {
        this.sigPacketData = sigPacketData;
    }

    public final String getSigPacketData() {
        return sigPacketData;
    }

    public final void setBestpayAccount(String bestpayAccount) {
        this.bestpayAccount = bestpayAccount;
    }

    public final String getBestpayAccount() {
        return bestpayAccount;
    }


    public final void setProdoctName(String prodoctName) {
        this.prodoctName = prodoctName;
    }

    public final String getProdoctName() {
        return prodoctName;
    }

    public final void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public final String getOrderTime() {
        return orderTime;
    }

    public final void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public final String getActionCode() {
        return actionCode;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    public final boolean isValid() {
        // Example: a non-null tradeType, non-empty orderSeq, partnerName and sigPacketData, and
        // txnAmount "1000" passes. txnAmount "10.00" or "-5" fails, because isDigitsOnly accepts
        // digit characters only, so the amount must be a whole number with no sign or point.
        // vouchAccount, bestpayAccount, prodoctName, orderTime and actionCode are not checked.
        return null != tradeType &&
                !TextUtils.isEmpty(orderSeq) &&
                !TextUtils.isEmpty(orderSeq) &&
                !TextUtils.isEmpty(txnAmount) &&
                TextUtils.isDigitsOnly(txnAmount) &&
                !TextUtils.isEmpty(partnerName) &&
                !TextUtils.isEmpty(sigPacketData);
    }

    @Override
    public String toString() {
        return "PayPluginOrderInfo " +
                "[tradeType=" + tradeType + ", " +
                "orderSeq=" + orderSeq + ", " +
                "txnAmount=" + txnAmount + ", " +
                "partnerName=" + partnerName + ", " +
                "vouchAccount=" + vouchAccount + ", " +
                "sigPacketData=" + sigPacketData + "," +
                "bestpayAccount=" + bestpayAccount + "," +
                "prodoctName=" + prodoctName + "," +
                "orderTime=" + orderTime + "," +
                "actionCode =" + actionCode + "" +
                "]";
    }

    @Override
    public void writeToParcel(Parcel destination, int flags) {
        // writeInt unboxes tradeType, so it must be set before the object is parcelled. A null
        // here throws NullPointerException.
        destination.writeInt(tradeType);
        destination.writeString(orderSeq);
        destination.writeString(txnAmount);
        destination.writeString(partnerName);
        destination.writeString(vouchAccount);
        destination.writeString(sigPacketData);
        destination.writeString(bestpayAccount);
        destination.writeString(prodoctName);
        destination.writeString(orderTime);
        destination.writeString(actionCode);
    }
}
