/*
 * Reply for a broadband payment, extending ParentResp with four String properties that start null
 * and have plain getters and setters only.
 */
package com.alvavia.service.responsePojo;

/**
 * 
 * Title:	BroadbandResp
 * Description:宽带 响应
 */
public class BroadbandResp extends ParentResp {
	private String systemNo;
	private String transSeq;
	/**
	 * The order amount is a string with no unit or format fixed here, so callers must agree on it.
	 */
	private String txnAmount;//订单金额
	private String orderSeq;
	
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
