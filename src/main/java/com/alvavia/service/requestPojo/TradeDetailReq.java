/*
 * Request carrying a transaction sequence, a verify value and a pay password on top of ParentReq.
 * All three are plain strings, stored as given and left out of the signing text from getCer.
 */
package com.alvavia.service.requestPojo;

public class TradeDetailReq extends ParentReq {
	private String transSeq;
	private String verify;
	private String payPassword;

	public String getPayPassword() {
		return payPassword;
	}

	public String getTransSeq() {
		return transSeq;
	}

	public String getVerify() {
		return verify;
	}

	public void setPayPassword(String payPassword) {
		this.payPassword = payPassword;
	}

	public void setTransSeq(String transSeq) {
		this.transSeq = transSeq;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}
}
