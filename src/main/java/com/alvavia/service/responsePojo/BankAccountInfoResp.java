/*
 * Describes a bound bank card in a reply, extending ParentResp with five String properties. It can
 * be built empty and filled by setters, or filled at once by the five-argument constructor; no
 * value is checked either way.
 */
package com.alvavia.service.responsePojo;

/**
 * 
 * Title: BankAccountInfoResp
 * Description:绑定的银行卡信息 响应 
 */
public class BankAccountInfoResp extends ParentResp {

	private String bankAcctNbr;
	private String bankName;
	private String bankCode;
	private String bankAcctName;
	private String privateflag;
	
	/**
	 * Leaves every field null for callers to fill through the setters.
	 */
	public BankAccountInfoResp() {

	}
	/**
	 * All five parameters are Strings, so swapping two compiles without error and silently stores
	 * values in the wrong fields; keep call sites in this exact order.
	 */
	public BankAccountInfoResp(String bankAcctNbr, String bankName,
			String bankCode, String bankAcctName, String privateflag) {
		// ParentResp's no-argument constructor runs before the fields are assigned.
		super();
		this.bankAcctNbr = bankAcctNbr;
		this.bankName = bankName;
		this.bankCode = bankCode;
		this.bankAcctName = bankAcctName;
		this.privateflag = privateflag;
	}
	public String getBankAcctName() {
		return bankAcctName;
	}
	public String getBankAcctNbr() {
		return bankAcctNbr;
	}
	public String getBankCode() {
		return bankCode;
	}
	public String getBankName() {
		return bankName;
	}
	public String getPrivateflag() {
		return privateflag;
	}
	public void setBankAcctName(String bankAcctName) {
		this.bankAcctName = bankAcctName;
	}
	public void setBankAcctNbr(String bankAcctNbr) {
		this.bankAcctNbr = bankAcctNbr;
	}
	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public void setPrivateflag(String privateflag) {
		this.privateflag = privateflag;
	}

	
	
}
