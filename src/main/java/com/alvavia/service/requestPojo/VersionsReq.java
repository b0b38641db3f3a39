/*
 * Carries the parameters of a version query as mutable String properties on top of ParentReq.
 * Every field starts null and changes only through its setter, so a caller fills just the fields
 * it needs and reads them back through the matching getters; nothing here checks or converts a
 * value.
 */
package com.alvavia.service.requestPojo;

/**
 * 
 * Title: VersionsReq
 * Description: 版本查询大包请求参数
 */
public class VersionsReq extends ParentReq {

	private String system;
	private String sysVersion;
	private String productNo;
	private String phone;
	/**
	 * curVersion and imsi are raw strings like the rest, and no format is enforced on them.
	 */
	private String curVersion ;
	private String imsi ;
	
	
	
	public String getCurVersion() {
		return curVersion;
	}
	public String getImsi() {
		return imsi;
	}
	public String getPhone() {
		return phone;
	}
	public String getProductNo() {
		return productNo;
	}
	public String getSysVersion() {
		return sysVersion;
	}
	public String getSystem() {
		return system;
	}
	public void setCurVersion(String curVersion) {
		this.curVersion = curVersion;
	}
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setProductNo(String productNo) {
		this.productNo = productNo;
	}
	public void setSysVersion(String sysVersion) {
		this.sysVersion = sysVersion;
	}
	public void setSystem(String system) {
		this.system = system;
	}
	
	
	
}
