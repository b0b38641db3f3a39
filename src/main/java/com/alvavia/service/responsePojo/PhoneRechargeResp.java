/*
 * Reply for a phone top-up, extending ParentResp with four String properties, filled either by
 * setters after the empty constructor or all at once by the four-argument one.
 */
package com.alvavia.service.responsePojo;

/**
 * Title: PhoneRechargeResp
 * Description:手机充值 响应信息
 */
public class PhoneRechargeResp extends ParentResp {

	private String orderNo;//订单号
	private String txanAmount;//交易金额
	private String transSeq;//交易流水号
	private String payAmount; //本次使用支付账号金额
	
	public PhoneRechargeResp(){
	
	}
	/**
	 * The parameter order (orderNo, transSeq, txanAmount, payAmount) differs from the field
	 * declaration order. Since all are Strings, a call written in field order compiles but swaps
	 * the transaction sequence and the amount.
	 */
	public PhoneRechargeResp(String orderNo, String transSeq,
			String txanAmount, String payAmount) {
		super();
		this.orderNo = orderNo;
		this.transSeq = transSeq;
		this.txanAmount = txanAmount;
		this.payAmount = payAmount;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public String getPayAmount() {
		return payAmount;
	}
	public String getTransSeq() {
		return transSeq;
	}
	public String getTxanAmount() {
		return txanAmount;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}
	public void setTransSeq(String transSeq) {
		this.transSeq = transSeq;
	}
	public void setTxanAmount(String txanAmount) {
		this.txanAmount = txanAmount;
	}
	
	
	
}
