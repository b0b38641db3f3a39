/*
 * Request for a broadband payment that adds an area code, system number, account and business
 * codes, trade time, amount, order sequence and pay password to the common ParentReq fields. Every
 * value is a String held as given, and nothing here parses the amount or the time. None of these
 * fields enter the text that ParentReq.getCer signs.
 */
package com.alvavia.service.requestPojo;

public class BroadbandReq extends ParentReq {
	private String acceptAreaCode;
	private String systemNo;
	private String acctCode;
	private String busiCode;
	private String tradeTime;
	private String txnAmount;
	private String orderSeq;
	/**
	 * Kept in plain form; getPayPassWord returns it unchanged.
	 */
	private String payPassWord;

	public String getAcceptAreaCode() {
		return acceptAreaCode;
	}

	public String getAcctCode() {
		return acctCode;
	}

	public String getBusiCode() {
		return busiCode;
	}

	public String getOrderSeq() {
		return orderSeq;
	}

	public String getPayPassWord() {
		return payPassWord;
	}

	public String getSystemNo() {
		return systemNo;
	}

	public String getTradeTime() {
		return tradeTime;
	}

	public String getTxnAmount() {
		return txnAmount;
	}

	public void setAcceptAreaCode(String acceptAreaCode) {
		this.acceptAreaCode = acceptAreaCode;
	}

	public void setAcctCode(String acctCode) {
		this.acctCode = acctCode;
	}

	public void setBusiCode(String busiCode) {
		this.busiCode = busiCode;
	}

	public void setOrderSeq(String orderSeq) {
		this.orderSeq = orderSeq;
	}

	public void setPayPassWord(String payPassWord) {
		this.payPassWord = payPassWord;
	}

	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}

	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}

	public void setTxnAmount(String txnAmount) {
		this.txnAmount = txnAmount;
	}
}
