/*
 * Reply to a login check, extending ParentResp with ten String properties. Instances are built
 * either empty and filled by setters, or in one call by the ten-argument constructor. Getters
 * return exactly what was stored, with no defaults or checks, so an unset field reads as null.
 */
package com.alvavia.service.responsePojo;

/**
 * 
 * Title: LoginVerifyResp
 * Description: 登录校验响应消息
 */
public class LoginVerifyResp extends ParentResp {
	private String desRand;
	private String custCode;
	private String prtnCode;
	private String privUrl;
	private String acctstat;
	private String regType;
	private String products;
	private String bankMode;
	private String regChanal;
	private String bindCard;
	 /**
	  * Leaves all ten fields null.
	  */
	 public LoginVerifyResp(){
		 
	 }
	/**
	 * All ten parameters are Strings, so the compiler cannot catch a swapped pair. Callers must
	 * follow this order: desRand, custCode, prtnCode, privUrl, acctstat, regType, products,
	 * bankMode, regChanal, bindCard.
	 */
	public LoginVerifyResp(String desRand, String custCode, String prtnCode,
			String privUrl, String acctstat, String regType, String products,
			String bankMode, String regChanal, String bindCard) {
		// ParentResp's no-argument constructor runs first, before the fields are set.
		super();
		this.desRand = desRand;
		this.custCode = custCode;
		this.prtnCode = prtnCode;
		this.privUrl = privUrl;
		this.acctstat = acctstat;
		this.regType = regType;
		this.products = products;
		this.bankMode = bankMode;
		this.regChanal = regChanal;
		this.bindCard = bindCard;
	}
	public String getAcctstat() {
		return acctstat;
	}
	public String getBankMode() {
		return bankMode;
	}
	public String getBindCard() {
		return bindCard;
	}
	public String getCustCode() {
		return custCode;
	}
	public String getDesRand() {
		return desRand;
	}
	public String getPrivUrl() {
		return privUrl;
	}
	public String getProducts() {
		return products;
	}
	public String getPrtnCode() {
		return prtnCode;
	}
	public String getRegChanal() {
		return regChanal;
	}
	public String getRegType() {
		return regType;
	}
	public void setAcctstat(String acctstat) {
		this.acctstat = acctstat;
	}
	public void setBankMode(String bankMode) {
		this.bankMode = bankMode;
	}
	public void setBindCard(String bindCard) {
		this.bindCard = bindCard;
	}
	public void setCustCode(String custCode) {
		this.custCode = custCode;
	}
	public void setDesRand(String desRand) {
		this.desRand = desRand;
	}
	public void setPrivUrl(String privUrl) {
		this.privUrl = privUrl;
	}
	public void setProducts(String products) {
		this.products = products;
	}
	public void setPrtnCode(String prtnCode) {
		this.prtnCode = prtnCode;
	}
	public void setRegChanal(String regChanal) {
		this.regChanal = regChanal;
	}
	public void setRegType(String regType) {
		this.regType = regType;
	}

	  
	
}
