/*
 * Carries agent and contact details returned for an account, together with one nested AccountItem
 * holding balances. Callers fill it through setters. Only the agent code, name, contact name,
 * contact phone, contact address and address can be read back through getters. toString covers
 * every field and includes the nested item's own toString.
 */
package com.evlevio.bestpaycsclient.entity.response;

import java.io.Serializable;

/**
 * Serializable, but it has a Serializable field in accountItem, whose class also implements the
 * interface.
 */
public final class AccountInfo implements Serializable {
	/**
	 * Every field is a String except accountItem, and none has a default, so each stays null until
	 * set.
	 */
	private String agentCode;
    private String agentName;
    private String addr;
    private String range;
    private String orgCode;
    private String bussinessLic;
    private String legalRepresentative;
    private String contacter;
    private String contactPhone;
    private String contactAddr;
    private String email;
    private String regCert;
    private String financialContacter;
    private String financialPhone;// 财务联系人电话
    private String financialEmail; // 财务联系邮箱
    private String time;
    private String regDate; // 注册时间
    /**
     * Printed through AccountItem.toString, or as "null" when no item has been set.
     */
    private AccountItem accountItem;

    public final String getAgentCode() {
		return agentCode;
	}

	public final void setAccountItem(AccountItem accountItem) {
		this.accountItem = accountItem;
	}

	public final void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}

	public final String getAgentName() {
		return agentName;
	}

	public final void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public final String getContacter() {
		return contacter;
	}

	public final void setAddr(String addr) {
		this.addr = addr;
	}

	/**
	 * Reads the addr field, which is set through setAddr.
	 */
	public final String getAddress() {
		return addr;
	}

	public final String getContactPhone() {
		return contactPhone;
	}

	public final void setRange(String range) {
		this.range = range;
	}

	public final String getContactAddr() {
		return contactAddr;
	}

	public final void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public final void setBussinessLic(String bussinessLic) {
		this.bussinessLic = bussinessLic;
	}

	public final void setLegalRepresentative(String legalRepresentative) {
		this.legalRepresentative = legalRepresentative;
	}

	public final void setContacter(String contacter) {
		this.contacter = contacter;
	}

	public final void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public final void setContactAddr(String contactAddr) {
		this.contactAddr = contactAddr;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final void setRegCert(String regCert) {
		this.regCert = regCert;
	}

	public final void setFinancialContacter(String financialContacter) {
		this.financialContacter = financialContacter;
	}

	public final void setFinancialPhone(String financialPhone) {
		this.financialPhone = financialPhone;
	}

	public final void setFinancialEmail(String financialEmail) {
		this.financialEmail = financialEmail;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	/**
	 * Gives the fields in declaration order and ends with the nested item. For example, an object
	 * with only agentCode "A1" set prints agentCode=A1, and every other field prints as null.
	 */
	@Override
	public final String toString() {
		return "AccountInfo [agentCode=" + agentCode + ", agentName=" + agentName + ", addr=" + addr + ", range="
				+ range + ", orgCode=" + orgCode + ", bussinessLic=" + bussinessLic + ", legalRepresentative="
				+ legalRepresentative + ", contacter=" + contacter + ", contactPhone=" + contactPhone
				+ ", contactAddr=" + contactAddr + ", email=" + email + ", regCert=" + regCert
				+ ", financialContacter=" + financialContacter + ", financialPhone=" + financialPhone
				+ ", financialEmail=" + financialEmail + ", time=" + time + ", regDate=" + regDate + ", accountItem="
				+ accountItem + "]";
	}
}
