/*
 * Holds the reply fields of a transfer, extending ParentResp with three String properties that
 * start null and are set and read only through plain accessors.
 */
package com.alvavia.service.responsePojo;

/**
 * 
 * Title: AccountBalaceResp
 * Description: 转账 响应
 */
public class AccountBalaceResp extends ParentResp {

	private String systemNo;
	private String tradeSeq;
	/**
	 * The balance is kept as text, so any arithmetic on it needs the caller to parse it first.
	 */
	private String accountBalance;//当前可用余额
	
	public String getAccountBalance() {
		return accountBalance;
	}
	public String getSystemNo() {
		return systemNo;
	}
	public String getTradeSeq() {
		return tradeSeq;
	}
	public void setAccountBalance(String accountBalance) {
		this.accountBalance = accountBalance;
	}
	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}
	public void setTradeSeq(String tradeSeq) {
		this.tradeSeq = tradeSeq;
	}
	
	
	
}
