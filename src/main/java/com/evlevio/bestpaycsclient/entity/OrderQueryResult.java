/*
 * Serializable result of an order query: a list of OrderItem plus status, phone, card number,
 * balance, trade time, trade number, response code and response description, all as strings. Only
 * the order list has a getter; every other value can only be set.
 */
package com.evlevio.bestpaycsclient.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 订单查询结果
 */
public final class OrderQueryResult implements Serializable {
    /**
     * Returns the stored list reference, which is null until setOrders is called.
     */
    public List<OrderItem> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderItem> orders) {
        this.orders = orders;
    }

    /// 返回的订单列表
    private List<OrderItem> orders;
    public void setStatus(String status) {
        this.status = status;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setRespDesc(String respDesc) {
        this.respDesc = respDesc;
    }

    private String status;
    private String phone;
    private String tradeTime;
    private String cardNo;
    private String balance;
    private String respCode;
    private String respDesc;

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    private String tradeNo;
}
