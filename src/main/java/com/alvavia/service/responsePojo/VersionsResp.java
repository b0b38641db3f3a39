/*
 * Reply to a version query, extending ParentResp with five String properties describing the
 * offered package.
 */
package com.alvavia.service.responsePojo;

/**
 * 
 * Title: VersionsResp
 * Description:版本查询大包响应
 */
public class VersionsResp extends ParentResp {

	
	private String version;//包版本号
	/**
	 * isOptional and isForceup are strings, not booleans, so callers compare the text themselves;
	 * nothing here converts them.
	 */
	private String isOptional;//是否可选
	private String url;//下载路径
	private String isForceup;//是否强制升级
	private String verDes;//  版本信息描述
	
	/**
	 * As the only constructor it removes the default no-argument one, so every instance needs all
	 * five values up front; ParentResp's no-argument constructor runs implicitly first.
	 */
	public VersionsResp(String version, String isOptional, String url, String isForceup, String verDes) {
		this.version = version;
		this.isOptional = isOptional;
		this.url = url;
		this.isForceup = isForceup;
		this.verDes = verDes;
	}
	public String getIsForceup() {
		return isForceup;
	}
	public String getIsOptional() {
		return isOptional;
	}
	public String getUrl() {
		return url;
	}
	public String getVerDes() {
		return verDes;
	}
	public String getVersion() {
		return version;
	}
	public void setIsForceup(String isForceup) {
		this.isForceup = isForceup;
	}
	public void setIsOptional(String isOptional) {
		this.isOptional = isOptional;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setVerDes(String verDes) {
		this.verDes = verDes;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	
	
	
}
