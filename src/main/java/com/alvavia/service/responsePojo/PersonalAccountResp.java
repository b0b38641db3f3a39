/*
 * Reply for a bill payment or top-up, extending ParentResp with five String properties and plain
 * accessors only.
 */
package com.alvavia.service.responsePojo;

/**
 * 
 * Title: PersonalAccountResp
 * Description: 缴费充值 响应
 */
public  class PersonalAccountResp extends ParentResp {
	/**
	 * Kept separate from txnAmount: setting one never updates the other, so each must be filled on
	 * its own.
	 */
	private String amount;
	private String systemNo;
	private String transSeq;
	private String orderSeq;
	private String txnAmount; //订单金额
	
	public String getAmount() {
		return amount;
	}
	public String getOrderSeq() {
		return orderSeq;
	}
	public String getSystemNo() {
		return systemNo;
	}
	public String getTransSeq() {
		return transSeq;
	}
	public String getTxnAmount() {
		return txnAmount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setOrderSeq(String orderSeq) {
		this.orderSeq = orderSeq;
	}
	public void setSystemNo(String systemNo) {
		this.systemNo = systemNo;
	}
	public void setTransSeq(String transSeq) {
		this.transSeq = transSeq;
	}
	public void setTxnAmount(String txnAmount) {
		this.txnAmount = txnAmount;
	}
	
	
	
}
