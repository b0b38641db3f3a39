/*
 * One order row from a transaction-list result, held in fifteen public string fields that start as
 * null.
 */
package com.evlevio.bestpaycsclient.entity.response;

/**
 * The fields have no setters or checks, so code that fills a row assigns them directly.
 */
public final class TransactionOrderItem {
    /**
     * 商户名称
     */
    public String custName;
    /**
     * 商户编码
     */
    public String custCode;
    /**
     * 业务名称
     */
    public String busiName;
    /**
     * 业务编码
     */
    public String busiCode;
    /**
     * 终端号
     */
	public String tmnNum;
    /**
     * 订单流水号
     */
    public String orderSeq;
    /**
     * 业务受理流水号
     */
    public String transSeq;
    /**
     * 订单状态
     */
    public String orderStat;
    /**
     * 订单类型名称
     */
    public String orderTypeName;
    /**
     * 订单类型编码
     */
    public String orderTypeCode;
    /**
     * 当前支付状态
     */
    public String payStat;
    /**
     * 订单创建时间
     */
    public String orderTime;
    /**
     * 订单金额
     */
    public String orderAmount;
    /**
     * 归属地市
     */
    public String areaName;
    /**
     * 订单描述
     */
    public String memo;

    /**
     * Prints all fifteen fields, but not in declaration order. It starts with tmnNum, orderSeq and
     * orderStat and ends with custName, custCode and transSeq. An unset field prints as "null".
     */
    @Override
    public final String toString() {
        return "TransactionOrderItem [tmnNum=" + tmnNum + ", orderSeq=" + orderSeq + ", orderStat=" + orderStat
                + ", busiName=" + busiName + ", busiCode=" + busiCode + ", payStat=" + payStat + ", orderAmount="
                + orderAmount + ", memo=" + memo + ", orderTime=" + orderTime + ", areaName=" + areaName
                + ", orderTypeName=" + orderTypeName + ", orderTypeCode=" + orderTypeCode + ", custName=" + custName
                + ", custCode=" + custCode + ", transSeq=" + transSeq + "]";
    }
}
