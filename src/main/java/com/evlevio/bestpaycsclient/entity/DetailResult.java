/*
 * Groups the three lists of a transaction detail result into one immutable reference.
 */
package com.evlevio.bestpaycsclient.entity;

import java.util.List;

/**
 * 交易明细查询结果：订单项、业务信息及金额信息
 */
public final class DetailResult {
    private List<OrderItem> orderItems;
    private List<BusinessInfo> businessInfos;
    private List<AmountInfo> amountInfos;

    /**
     * Lists are kept by reference, not copied, so a caller's later changes show through the
     * getters; null lists are accepted.
     */
    public DetailResult(List<OrderItem> orderItems, List<BusinessInfo> businessInfos, List<AmountInfo> amountInfos) {
        this.orderItems = orderItems;
        this.businessInfos = businessInfos;
        this.amountInfos = amountInfos;
    }

    public final List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public final List<BusinessInfo> getBusinessInfos() {
        return businessInfos;
    }

    public final List<AmountInfo> getAmountInfos() {
        return amountInfos;
    }
}
