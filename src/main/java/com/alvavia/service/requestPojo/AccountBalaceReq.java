/*
 * Request carrying an account code, terminal number, search date and area code for a balance
 * query, on top of the common fields and signing in ParentReq. All values are plain strings,
 * stored and returned unchanged.
 */
package com.alvavia.service.requestPojo;

public class AccountBalaceReq extends ParentReq {
	private String acctCode;
	private String tmnNumNo;
	private String searchDate;

	public String getAccepTareaCode() {
		return accepTareaCode;
	}

	public String getAcctCode() {
		return acctCode;
	}

	public String getSearchDate() {
		return searchDate;
	}

	public String getTmnNumNo() {
		return tmnNumNo;
	}

	private String accepTareaCode;

	public void setAccepTareaCode(String accepTareaCode) {
		this.accepTareaCode = accepTareaCode;
	}

	public void setAcctCode(String acctCode) {
		this.acctCode = acctCode;
	}

	public void setSearchDate(String searchDate) {
		this.searchDate = searchDate;
	}

	public void setTmnNumNo(String tmnNumNo) {
		this.tmnNumNo = tmnNumNo;
	}
}
