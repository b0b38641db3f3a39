/*
 * Login verification request that adds imsi, imei, wifimac and bluemac values, the password, and a
 * verify code with its type and level to the common ParentReq fields. Values are stored and
 * returned unchanged. Only keep, staffCode and custCode from the parent go into the signature.
 */
package com.alvavia.service.requestPojo;

public class LoginVerifyReq extends ParentReq {
	private String imsi;
	private String password;
	private String verifyCode;
	private String verifyType;
	/**
	 * This is an int, unlike the String fields around it, so it is 0 when never set.
	 */
	private int bluemac;
	private String imei;
	private String wifimac;

	public int getBluemac() {
		return bluemac;
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}

	public String getPassword() {
		return password;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public String getVerifyLevel() {
		return verifyLevel;
	}

	public String getVerifyType() {
		return verifyType;
	}

	public String getWifimac() {
		return wifimac;
	}

	public void setBluemac(int bluemac) {
		this.bluemac = bluemac;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public void setVerifyLevel(String verifyLevel) {
		this.verifyLevel = verifyLevel;
	}

	public void setVerifyType(String verifyType) {
		this.verifyType = verifyType;
	}

	public void setWifimac(String wifimac) {
		this.wifimac = wifimac;
	}

	private String verifyLevel;
}
