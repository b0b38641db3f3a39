/*
 * Serializable record of one order: serial numbers, customer, order type, area and clerk, time,
 * status, amount, settlement status and business fields, plus order number, transaction date,
 * result text, transaction amount, remark and extra info. OrderQueryResult and PageState hold
 * lists of these. Several getters are named for a meaning rather than their field, so a search by
 * field name can miss them. Many fields have only setters and are seen again only through
 * toString.
 */
package com.evlevio.bestpaycsclient.entity;

import java.io.Serializable;

public final class OrderItem implements Serializable {
    /// 订单流水号
    private String orderSeq;
    /// 交易流水号
    private String transSeq;
    /// 客户编码
    private String custCode;
    /// 客户名称
    private String custName;
    /// 订单类型编码
    private String orderTypeCode;
    /// 订单类型名称
    private String orderTypeName;
    /// 营业区名称
    private String areaName;
    /// 营业员
    private String tmnNum;
    /// 订单时间
    private String orderTime;
    /// 客户可见说明信息
    private String memo;
    /// 订单状态
    private String orderStat;
    /// 订单金额
    private String orderAmount;
    ///结算状态
    private String payStat;
    /// 订单类型
    private String orderType;
    /// 营业员编码
    private String areaCode;
    /// 业务编码
    private String busiCode;
    /// 业务名称
    private String busiName;
    /// 业务对象
    private String busObject;

    /// 订单号
    private String orderNo;
    /// 交易时间
    private String transNotesDate;
    /// 返回信息
    private String resultCodeDec;
    /// 金额
    private String transAmount;
    /// 备注
    private String remark;
    /**
     * 其它额外信息
     */
    private String extraInfo;

    /**
     * 获取订单号
     */
    public final String getOrderNo() {
        // orderNo is a different field from orderSeq. Calling setOrderSeq does not change what
        // this returns.
        return orderNo;
    }

    /**
     * @param orderno 设置订单号
     */
    public final void setOrderNo(final String orderno) {
        this.orderNo = orderno;
    }

    /**
     * 获取交易时间
     */
    public final String getTransTime() {
        // Returns transNotesDate, which is set through setTransNotesDate. There is no field named
        // transTime.
        return transNotesDate;
    }

    /**
     * 设置交易时间
     *
     * @param transNotesDate 交易时间
     */
    public final void setTransNotesDate(String transNotesDate) {
        this.transNotesDate = transNotesDate;
    }

    /**
     * 获取返回信息
     */
    public final String getResultCodeDec() {
        return resultCodeDec;
    }

    /**
     * 设置返回信息
     *
     * @param resultCodeDec 返回信息
     */
    public final void setResultCodeDec(String resultCodeDec) {
        this.resultCodeDec = resultCodeDec;
    }

    /**
     * 获取金额
     */
    public final String getTransAmount() {
        return transAmount;
    }

    /**
     * 设置金额
     *
     * @param transAmount 交易金额
     */
    public void setTransAmount(String transAmount) {
        this.transAmount = transAmount;
    }

    /**
     * 获取交易流水号
     */
    public final String getTransSeq() {
        // transSeq has both a getter and a setter. orderSeq only has setOrderSeq.
        return transSeq;
    }

    /**
     * 流水号
     */
    public final void setOrderSeq(final String orderseq) {
        // orderSeq has no getter, so toString is the only place this value shows up again.
        this.orderSeq = orderseq;
    }

    /**
     * 获取客户号
     */
    public final String getCustCode() {
        return custCode;
    }

    /**
     * 交易流水号
     *
     * @param transSeq 流水号
     */
    public final void setTransSeq(final String transSeq) {
        this.transSeq = transSeq;
    }

    /**
     * 获取订单时间
     */
    public final String getOrderTime() {
        return orderTime;
    }

    /**
     * 客户号
     *
     * @param custCode 客户号
     */
    public final void setCustCode(final String custCode) {
        this.custCode = custCode;
    }

    /**
     * 获取订单说明
     */
    public final String getMemo() {
        return memo;
    }

    /**
     * 客户姓名
     *
     * @param custName 客户姓名
     */
    public final void setCustName(final String custName) {
        this.custName = custName;
    }

    /**
     * Returns orderStat, the value passed to setOrderStat. It is unrelated to payStat.
     */
    public final String getStatus() {
        return orderStat;
    }

    /**
     * 订单类型编码
     *
     * @param orderTypeCode 订单类型编码
     */
    public final void setOrderTypeCode(final String orderTypeCode) {
        this.orderTypeCode = orderTypeCode;
    }

    /**
     * The amount is the string as received. Nothing here parses it or compares it with
     * transAmount.
     */
    public final String getOrderAmount() {
        return orderAmount;
    }

    /**
     * 订单类型名称
     *
     * @param orderTypeName 订单类型名称
     */
    public final void setOrderTypeName(final String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    /**
     * @return 业务编码
     */
    public final String getBusiCode() {
        return busiCode;
    }

    /**
     * 营业区名称
     *
     * @param areaName 营业区名称
     */
    public final void setAreaName(final String areaName) {
        this.areaName = areaName;
    }

    /**
     * @return 业务名称
     */
    public final String getBusiName() {
        return busiName;
    }

    /**
     * @param tmnNum the tmnnum to set
     */
    public final void setTmnNum(String tmnNum) {
        // tmnNum has no getter and appears again only in toString.
        this.tmnNum = tmnNum;
    }

    /**
     * 订单创建时间
     *
     * @param orderTime 创建时间
     */
    public final void setOrderTime(final String orderTime) {
        this.orderTime = orderTime;
    }

    /**
     * 客户可见说明信息
     *
     * @param memo　客户可见说明信息
     */
    public final void setMemo(final String memo) {
        this.memo = memo;
    }

    /**
     * 订单状态
     *
     * @param orderStat 订单状态
     */
    public final void setOrderStat(final String orderStat) {
        this.orderStat = orderStat;
    }

    /**
     * 订单金额
     *
     * @param orderAmount 金额
     */
    public final void setOrderAmount(final String orderAmount) {
        this.orderAmount = orderAmount;
    }

    /**
     * 结算状态
     *
     * @param payStat 结算状态
     */
    public final void setPayStat(final String payStat) {
        // Settlement status is kept apart from orderStat, which getStatus returns. payStat has no
        // getter.
        this.payStat = payStat;
    }

    /**
     * 订单类型
     *
     * @param orderType 订单类型编码
     */
    public final void setOrderType(final String orderType) {
        // orderType, orderTypeCode and orderTypeName are three independent fields, each set on its
        // own. None of them has a getter.
        this.orderType = orderType;
    }

    /**
     * 营业员编码
     *
     * @param areaCode 营业员编码
     */
    public final void setAreaCode(final String areaCode) {
        // areaCode and areaName are separate fields with setters only.
        this.areaCode = areaCode;
    }

    /**
     * 业务编码
     *
     * @param busiCode 业务编码
     */
    public final void setBusiCode(final String busiCode) {
        this.busiCode = busiCode;
    }

    /**
     * 业务名称
     *
     * @param busiName 业务名称
     */
    public final void setBusiName(final String busiName) {
        this.busiName = busiName;
    }

    /**
     * 业务对象
     *
     * @param busObject 业务对象
     */
    public final void setBusObject(final String busObject) {
        // busObject has no getter and appears again only in toString.
        this.busObject = busObject;
    }

    /**
     * 付款方名称，即客户名称
     */
    public final String getPayerName() {
        // Returns custName, the value passed to setCustName. The payer name and the customer name
        // share this one field.
        return custName;
    }

    /**
     * 说明
     */
    public final String getRemark() {
        return remark;
    }

    /**
     * 说明
     */
    public final void setRemark(final String remark) {
        this.remark = remark;
    }

    /**
     * 额外的信息
     */
    public final void setExtraInfo(String extraInfo) {
        // extraInfo is stored but is the only field left out of toString.
        this.extraInfo = extraInfo;
    }

    @Override
    public final String toString() {
        // Labels are the field names in lower case, in declaration order. For example,
        // getTransTime's value appears as transnotesdate and getPayerName's as custname.
        return "OrderItem [" +
                "orderseq=" + orderSeq + ", " +
                "transseq=" + transSeq + ", " +
                "custcode=" + custCode + ", " +
                "custname=" + custName + ", " +
                "ordertypecode=" + orderTypeCode + ", " +
                "ordertypename=" + orderTypeName + ", " +
                "areaname=" + areaName + ", " +
                "tmnnum=" + tmnNum + "," +
                " ordertime=" + orderTime + ", " +
                "memo=" + memo + ", " +
                "orderstat=" + orderStat + ", " +
                "orderamount=" + orderAmount + ", " +
                "paystat=" + payStat + ", " +
                "ordertype=" + orderType + ", " +
                "areacode=" + areaCode + ", " +
                "busicode=" + busiCode + ", " +
                "businame=" + busiName + ", " +
                "busobject=" + busObject + ", " +
                "orderno=" + orderNo + ", " +
                "transnotesdate=" + transNotesDate + ", " +
                "resultcodedec=" + resultCodeDec + ", " +
                "transamount=" + transAmount + ", " +
                "remark=" + remark + "" +
                "]";
    }
}
