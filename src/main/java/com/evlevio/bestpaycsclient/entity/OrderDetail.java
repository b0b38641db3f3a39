/*
 * Serializable holder for an order number, transaction serial, customer code and amount, all as
 * strings. It has setters only and no getters.
 */
package com.evlevio.bestpaycsclient.entity;

import java.io.Serializable;

/**
 * 订单明细
 */
public final class OrderDetail implements Serializable {
    private String orderNo;
    private String transSeq;
    private String custCode;
    private String amount;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTransSeq(String transSeq) {
        this.transSeq = transSeq;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
