/*
 * Immutable holder for one amount string, stored as given without parsing or format checks.
 */
package com.evlevio.bestpaycsclient.entity;

/**
 * 交易明细中的金额信息
 */
public final class AmountInfo {
    private String amount;

    public AmountInfo(String amount) {
        this.amount = amount;
    }

    public final String getAmount() {
        return amount;
    }
}
