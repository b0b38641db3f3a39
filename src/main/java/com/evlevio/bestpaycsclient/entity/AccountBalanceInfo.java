/*
 * Serializable holder for a user's balance data: a map of FundAccountItem entries for the
 * sub-accounts, plus the bound bank, daily limit, daily running total and main card number, all
 * kept as strings. Together with FundAccountItem it covers the columns of the user_balance table
 * created in BestPayDatabaseHelper.
 */
package com.evlevio.bestpaycsclient.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 用户账户余额信息
 */
public final class AccountBalanceInfo implements Serializable {
    /// 账户信息
    private HashMap<String, FundAccountItem> fundAccountItems;
    /// 绑定的银行账户
    private String bankMode;
    /// 日额度
    private String dayLimit;
    /// 日累计
    private String dayTotal;
    /// 主卡账号
    private String motherBoard;

    /**
     * <p>获取FundAccountItem的HashMap集合</p>
     *
     * @return FundAccountItem集合
     */
    public final HashMap<String, FundAccountItem> getFundAccountItems() {
        // Returns the stored map reference itself, so a caller's changes to it show up in this
        // object. It is null until setFundAccountItems is called.
        return fundAccountItems;
    }

    /**
     * <p>设置绑定的银行账户</p>
     *
     * @param bankMode 绑定的银行账户
     */
    public final void setBankMode(final String bankMode) {
        this.bankMode = bankMode;
    }

    /**
     * <p>设置FundAccountItem集合</p>
     *
     * @param fundAccountItems FundAccountItem的HashMap集合
     */
    public void setFundAccountItems(HashMap<String, FundAccountItem> fundAccountItems) {
        // Keeps the caller's map reference as is. The keys are whatever the builder of the map
        // chose.
        this.fundAccountItems = fundAccountItems;
    }

    /**
     * <p>获取绑定的银行账户</p>
     *
     * @return 绑定的银行账户
     */
    public final String getBankMode() {
        return bankMode;
    }

    /**
     * <p>日额度</p>
     *
     * @param dayLimit 日额度
     */
    public final void setDayLimit(final String dayLimit) {
        this.dayLimit = dayLimit;
    }

    public final String getDayLimit() {
        return dayLimit;
    }

    /**
     * <p>日累计</p>
     *
     * @param dayTotal 日累计额度
     */
    public final void setDayTotal(final String dayTotal) {
        this.dayTotal = dayTotal;
    }

    /**
     * <p>日累计</p>
     *
     * @return 日累计额度
     */
    public final String getDayTotal() {
        return dayTotal;
    }

    /**
     * <p>主卡账号</p>
     *
     * @param motherBoard 主卡账号
     */
    public final void setMotherBoard(final String motherBoard) {
        this.motherBoard = motherBoard;
    }

    /**
     * <p>主卡账号</p>
     *
     * @return 主卡账号
     */
    public final String getMotherBoard() {
        return motherBoard;
    }


    @Override
    public final String toString() {
        // The map is printed through HashMap's toString, which in turn uses FundAccountItem's
        // toString for each value.
        return "AccountBalanceInfo [" +
                "fundAccountItems=" + fundAccountItems + ", " +
                "bankMode=" + bankMode + ", " +
                "dayLimit=" + dayLimit + ", " +
                "dayTotal=" + dayTotal + ", " +
                "motherBoard=" + motherBoard + "" +
                "]";
    }
}
