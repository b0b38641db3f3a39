/*
 * Holds one account's type, status and three balances as strings taken from a response.
 */
package com.evlevio.bestpaycsclient.entity.response;

import java.io.Serializable;

/**
 * Values are only stored as given, with no numeric parsing. Nothing here checks that the balances
 * relate to one another, for example that total equals available plus frozen.
 */
public final class AccountItem implements Serializable {
	private String acctType; // 账户属性
    private String acctStat; // 账户状态
    private String balance; // 账户余额
    private String activeBalance; // 可用余额
    private String frozenBalance; // 冻结余额

    public final void setAcctType(String acctType) {
		this.acctType = acctType;
	}

	public final void setAcctStat(String acctStat) {
		this.acctStat = acctStat;
	}

	public final void setBalance(String balance) {
		this.balance = balance;
	}

	public final void setActiveBalance(String activeBalance) {
		this.activeBalance = activeBalance;
	}

	public final void setFrozenBalance(String frozenBalance) {
		this.frozenBalance = frozenBalance;
	}

	/**
	 * Lists the five fields in declaration order, and an unset field prints as "null".
	 */
	@Override
	public final String toString() {
		return "AccountItem [acctType=" + acctType + ", acctStat=" + acctStat + ", balance=" + balance
				+ ", activeBalance=" + activeBalance + ", frozenBalance=" + frozenBalance + "]";
	}
}
