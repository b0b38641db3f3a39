/*
 * Adds a phone number and a transaction sequence to ParentReq; both are strings, stored and
 * returned unchanged.
 */
package com.alvavia.service.requestPojo;

public class SMScertificateReq extends ParentReq {
	private String phone;
	private String transSeq;

	public String getPhone() {
		return phone;
	}

	public String getTransSeq() {
		return transSeq;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setTransSeq(String transSeq) {
		this.transSeq = transSeq;
	}
}
