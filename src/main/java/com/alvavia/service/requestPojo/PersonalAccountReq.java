/*
 * Request for personal account operations carrying card and terminal data, an amount, an order
 * sequence, passwords, contact details and several flags on top of the ParentReq fields. It only
 * holds values: every field is a String that the setters store and the getters return unchanged,
 * with no parsing, defaulting or validation. None of these fields feed ParentReq.getCer, so
 * changing them after signUp leaves sign unaffected.
 */
package com.alvavia.service.requestPojo;

public class PersonalAccountReq extends ParentReq {

	private String acctCode;

	/**
	 * psamCardNo, trackTwo and trackThree are kept exactly as given; nothing here checks their
	 * length or format.
	 */
	private String psamCardNo;
	private String trackTwo;
	private String trackThree;
	/**
	 * Capitalised as systemNO, so its accessors are getSystemNO and setSystemNO, unlike systemNo
	 * in BroadbandReq.
	 */
	private String systemNO;
	/**
	 * Held as text; any unit or decimal format is left to whoever fills and reads it.
	 */
	private String txnAmount;// 金额

	private String operUser;
	private String accName;// 姓名
	private String acceptDate;// 时间
	/**
	 * Separate from the inherited tmnNum, so setting one does not change the other; outTmnNumNo is
	 * a third independent value.
	 */
	private String tmnNumNo;// 设备号
	private String networkNo;
	private String orderSeq;// 订单流水
	private String bankAcct;// 卡号
	private String outTmnNumNo;// 设备号
	/**
	 * payPassword and operPassword are held as plain Strings and returned as is by their getters.
	 */
	private String payPassword;
	/**
	 * cardFlag, payType and privateFlag accept any string; no set of allowed values is enforced
	 * here.
	 */
	private String cardFlag;
	private String payType;
	private String operPassword;
	private String contactPhone;
	/**
	 * creditValidCode and creditValidTime are passed through without any check of their length or
	 * date form.
	 */
	private String creditValidCode;
	private String creditValidTime;
	private String privateFlag;
	private String contactAddr;

	public String getAccName() {
		return accName;
	}

	public String getAcceptDate() {
		return acceptDate;
	}

	public String getAcctCode() {
		return acctCode;
	}

	public String getBankAcct() {
		return bankAcct;
	}

	public String getCardFlag() {
		return cardFlag;
	}

	public String getContactAddr() {
		return contactAddr;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public String getCreditValidCode() {
		return creditValidCode;
	}

	public String getCreditValidTime() {
		return creditValidTime;
	}

	public String getNetworkNo() {
		return networkNo;
	}

	public String getOperPassword() {
		return operPassword;
	}

	public String getOperUser() {
		return operUser;
	}

	public String getOrderSeq() {
		return orderSeq;
	}

	public String getOutTmnNumNo() {
		return outTmnNumNo;
	}

	public String getPayPassword() {
		return payPassword;
	}

	public String getPayType() {
		return payType;
	}

	public String getPrivateFlag() {
		return privateFlag;
	}

	public String getPsamCardNo() {
		return psamCardNo;
	}

	public String getSystemNO() {
		return systemNO;
	}

	public String getTmnNumNo() {
		return tmnNumNo;
	}

	public String getTrackThree() {
		return trackThree;
	}

	public String getTrackTwo() {
		return trackTwo;
	}

	public String getTxnAmount() {
		return txnAmount;
	}

	public void setAccName(String accName) {
		this.accName = accName;
	}

	public void setAcceptDate(String acceptDate) {
		this.acceptDate = acceptDate;
	}

	public void setAcctCode(String acctCode) {
		this.acctCode = acctCode;
	}

	public void setBankAcct(String bankAcct) {
		this.bankAcct = bankAcct;
	}

	public void setCardFlag(String cardFlag) {
		this.cardFlag = cardFlag;
	}

	public void setContactAddr(String contactAddr) {
		this.contactAddr = contactAddr;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public void setCreditValidCode(String creditValidCode) {
		this.creditValidCode = creditValidCode;
	}

	public void setCreditValidTime(String creditValidTime) {
		this.creditValidTime = creditValidTime;
	}

	public void setNetworkNo(String networkNo) {
		this.networkNo = networkNo;
	}

	public void setOperPassword(String operPassword) {
		this.operPassword = operPassword;
	}

	public void setOperUser(String operUser) {
		this.operUser = operUser;
	}

	public void setOrderSeq(String orderSeq) {
		this.orderSeq = orderSeq;
	}

	public void setOutTmnNumNo(String outTmnNumNo) {
		this.outTmnNumNo = outTmnNumNo;
	}

	public void setPayPassword(String payPassword) {
		this.payPassword = payPassword;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setPrivateFlag(String privateFlag) {
		this.privateFlag = privateFlag;
	}

	public void setPsamCardNo(String psamCardNo) {
		this.psamCardNo = psamCardNo;
	}

	public void setSystemNO(String systemNO) {
		this.systemNO = systemNO;
	}

	public void setTmnNumNo(String tmnNumNo) {
		this.tmnNumNo = tmnNumNo;
	}

	public void setTrackThree(String trackThree) {
		this.trackThree = trackThree;
	}

	public void setTrackTwo(String trackTwo) {
		this.trackTwo = trackTwo;
	}

	public void setTxnAmount(String txnAmount) {
		this.txnAmount = txnAmount;
	}
}
