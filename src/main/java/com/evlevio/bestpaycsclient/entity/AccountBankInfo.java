/*
 * Serializable record of one bank card bound to the user: card number, bank name, cardholder name,
 * main-card flag, bank code and a fee-rule string. isValid decides whether the card's identity
 * fields are all present, and toString gives a one-line dump without the fee rule.
 */
package com.evlevio.bestpaycsclient.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 用户绑定的银行卡信息
 */
public final class AccountBankInfo implements Serializable {
    /**
     * 卡号
     */
    private String acctCode;
    /**
     * 银行名称
     */
    private String bankName;
    /**
     * 绑定卡用户名
     */
    private String acctName;
    /**
     * 主卡标识
     */
    private String priFlag;
    /**
     * 银行编码
     */
    private String bankCode;
    /**
     * 充值手续费规则，由 CommonUtils.splitFeeRule 拆分
     */
    private String feeRule;

    public final String getAcctCode() {
        return acctCode;
    }

    public final void setAcctCode(String acctCode) {
        this.acctCode = acctCode;
    }

    public final String getBankName() {
        return bankName;
    }

    public final void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public final String getAcctName() {
        return acctName;
    }

    public final void setAcctName(String acctName) {
        this.acctName = acctName;
    }

    public final String getPriFlag() {
        return priFlag;
    }

    public final void setPriFlag(String priFlag) {
        this.priFlag = priFlag;
    }

    public final String getBankCode() {
        return bankCode;
    }

    public final void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public final String getFeeRule() {
        return feeRule;
    }

    public final void setFeeRule(String feeRule) {
        this.feeRule = feeRule;
    }

    public final boolean isValid() {
        // Valid only when all five identity fields are non-null and non-empty, since
        // TextUtils.isEmpty is true for both. feeRule is not checked, so a card without a fee rule
        // still passes. A card with every field set but priFlag equal to "" fails.
        return !TextUtils.isEmpty(acctCode) &&
                !TextUtils.isEmpty(bankName) &&
                !TextUtils.isEmpty(acctName) &&
                !TextUtils.isEmpty(priFlag) &&
                !TextUtils.isEmpty(bankCode);
    }

    @Override
    public final String toString() {
        // feeRule is left out of this text.
        return "AccountBankInfo [" +
                "acctCode=" + acctCode + ", " +
                "bankName=" + bankName + ", " +
                "acctName=" + acctName + ", " +
                "priFlag=" + priFlag + ", " +
                "bankCode=" + bankCode + "" +
                "]";
    }
}
