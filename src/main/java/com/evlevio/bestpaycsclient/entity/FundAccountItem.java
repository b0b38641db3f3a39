/*
 * Serializable entry for one sub-account: type, status, total balance, available balance and
 * frozen balance, all as strings. Instances are the values in AccountBalanceInfo's map. Its fields
 * match the per-account columns of the user_balance table.
 */
package com.evlevio.bestpaycsclient.entity;

import java.io.Serializable;

/**
 * 子账户信息
 */
public final class FundAccountItem implements Serializable {
    /// 账户类型
    private String acctType;
    /// 账户状态
    private String acctStat;
    /// 余额
    private String balance;
    /// 可用余额
    private String activeBalance;
    /// 冻结余额
    private String frozenBalance;

    /**
     * 账号类型
     */
    public final String getAcctType() {
        return acctType;
    }


    /**
     * 账号类型
     *
     * @param acctType 账号类型
     */
    public final void setAcctType(String acctType) {
        this.acctType = acctType;
    }

    public final String getAcctStat() {
        return acctStat;
    }

    public final void setAcctStat(String acctStat) {
        this.acctStat = acctStat;
    }

    /**
     * The three amounts are kept as the strings received. Nothing here parses them or relates
     * balance to the available and frozen amounts.
     */
    public final String getBalance() {
        return balance;
    }

    public final void setBalance(String balance) {
        this.balance = balance;
    }

    public final String getActiveBalance() {
        return activeBalance;
    }

    public final void setActiveBalance(String activeBalance) {
        this.activeBalance = activeBalance;
    }

    public final String getFrozenBalance() {
        return frozenBalance;
    }

    public final void setFrozenBalance(String frozenBalance) {
        this.frozenBalance = frozenBalance;
    }

    @Override
    public final String toString() {
        // Prints all five fields. AccountBalanceInfo's toString reaches this through its map.
        return "FundAccountItem [" +
                "acctType=" + acctType + ", " +
                "acctStat=" + acctStat + ", " +
                "balance=" + balance + ", " +
                "activeBalance=" + activeBalance + ", " +
                "frozenBalance=" + frozenBalance + "" +
                "]";
    }
}
