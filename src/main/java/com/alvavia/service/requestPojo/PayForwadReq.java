/*
 * Payment request that adds a pay password, order number and amount to ParentReq and keeps its own
 * custCode and staffCode. Because the overridden getters are dispatched virtually,
 * ParentReq.getCer signs these subclass values and not the parent's private copies.
 */
package com.alvavia.service.requestPojo;

public class PayForwadReq extends ParentReq {
	private String payPassword;
	private String orderNo;

	@Override
	public String getCustCode() {
		return custCode;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getPayPassword() {
		return payPassword;
	}

	@Override
	public String getStaffCode() {
		return staffCode;
	}

	public String getTxnAmount() {
		return txnAmount;
	}

	private String txnAmount;
	private String custCode;
    private String staffCode;

    /**
     * Writes only this class's field, so the parent's custCode stays null.
     */
    @Override
	public void setCustCode(String custCode) {
		this.custCode = custCode;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPayPassword(String payPassword) {
		this.payPassword = payPassword;
	}

	@Override
	public void setStaffCode(String staffCode) {
		this.staffCode = staffCode;
	}

	public void setTxnAmount(String txnAmount) {
		this.txnAmount = txnAmount;
	}
}
