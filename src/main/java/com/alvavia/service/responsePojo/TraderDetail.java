/*
 * One order row as held in a TradeResp list: eighteen String properties with plain getters and
 * setters. It has no base class, so unlike the reply classes it carries nothing from ParentResp.
 * Every field starts null and changes only through its setter. No value is parsed, checked or
 * related to another here, so code that reads amounts or dates must parse them itself.
 */
package com.alvavia.service.responsePojo;

/**
 * 
 * Title: TraderDetail
 * Description: 订单信息
 */
public class TraderDetail {
	private String busiCode;
	private String prodCode;
	private String tmnRunNbr;
	private String accTmnNbr;
	/**
	 * getOdrCode401 and setOdrCode401 follow this exact name, so renaming the field means renaming
	 * both accessors.
	 */
	private String odrCode401;
	/**
	 * Status and type arrive as display names in odrStatName, payStatName and orderTypeName.
	 */
	private String odrStatName;
	private String payStatName;
	private String orderTypeName;
	private String busiName;
	private String areaName;
	private String custName;
	/**
	 * The start date is stored as text, with no format fixed by this class.
	 */
	private String beginDate;
	/**
	 * The amount due is text too, and this class sets no unit for it.
	 */
	private String duePaid;
	private String custCode;
	private String memo;
	private String keep;
	private String busiObj;
	/**
	 * Set separately from orderTypeName; nothing here keeps the code and the display name
	 * consistent.
	 */
	private String odrType;
	
	public String getAccTmnNbr() {
		return accTmnNbr;
	}
	public String getAreaName() {
		return areaName;
	}
	public String getBeginDate() {
		return beginDate;
	}
	public String getBusiCode() {
		return busiCode;
	}
	public String getBusiName() {
		return busiName;
	}
	public String getBusiObj() {
		return busiObj;
	}
	public String getCustCode() {
		return custCode;
	}
	public String getCustName() {
		return custName;
	}
	public String getDuePaid() {
		return duePaid;
	}
	public String getKeep() {
		return keep;
	}
	public String getMemo() {
		return memo;
	}
	public String getOdrCode401() {
		return odrCode401;
	}
	public String getOdrStatName() {
		return odrStatName;
	}
	public String getOdrType() {
		return odrType;
	}
	public String getOrderTypeName() {
		return orderTypeName;
	}
	public String getPayStatName() {
		return payStatName;
	}
	public String getProdCode() {
		return prodCode;
	}
	public String getTmnRunNbr() {
		return tmnRunNbr;
	}
	public void setAccTmnNbr(String accTmnNbr) {
		this.accTmnNbr = accTmnNbr;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}
	public void setBusiCode(String busiCode) {
		this.busiCode = busiCode;
	}
	public void setBusiName(String busiName) {
		this.busiName = busiName;
	}
	public void setBusiObj(String busiObj) {
		this.busiObj = busiObj;
	}
	public void setCustCode(String custCode) {
		this.custCode = custCode;
	}
	public void setCustName(String custName) {
		this.custName = custName;
	}
	public void setDuePaid(String duePaid) {
		this.duePaid = duePaid;
	}
	public void setKeep(String keep) {
		this.keep = keep;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public void setOdrCode401(String odrCode401) {
		this.odrCode401 = odrCode401;
	}
	public void setOdrStatName(String odrStatName) {
		this.odrStatName = odrStatName;
	}
	public void setOdrType(String odrType) {
		this.odrType = odrType;
	}
	public void setOrderTypeName(String orderTypeName) {
		this.orderTypeName = orderTypeName;
	}
	public void setPayStatName(String payStatName) {
		this.payStatName = payStatName;
	}
	public void setProdCode(String prodCode) {
		this.prodCode = prodCode;
	}
	public void setTmnRunNbr(String tmnRunNbr) {
		this.tmnRunNbr = tmnRunNbr;
	}
	
	
}
