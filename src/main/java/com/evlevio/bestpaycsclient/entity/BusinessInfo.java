/*
 * Immutable triple of business type, business object and amount strings, stored as given without
 * parsing or validation.
 */
package com.evlevio.bestpaycsclient.entity;

/**
 * 交易明细中的业务信息
 */
public final class BusinessInfo {
    private String businessType;
    private String businessObject;
    private String amount;

    public BusinessInfo(String businessType, String businessObject, String amount) {
        this.businessType = businessType;
        this.businessObject = businessObject;
        this.amount = amount;
    }

    public final String getBusinessType() {
        return businessType;
    }

    public final String getBusinessObject() {
        return businessObject;
    }

    public final String getAmount() {
        return amount;
    }
}
