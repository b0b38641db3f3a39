/*
 * Adds searchDate and searchType strings to the common fields of ParentReq. Neither is parsed or
 * checked, and neither takes part in the signature from getCer.
 */
package com.alvavia.service.requestPojo;

/**
 * @description 流水统计请求类
 */
public class StatisticsReq extends ParentReq {
	/**
	 * 查询日期
	 */
	private String searchDate;
	/**
	 * 统计分析类型
	 */
	private String searchType;

	public String getSearchDate() {
		return searchDate;
	}

	public String getSearchType() {
		return searchType;
	}

	public void setSearchDate(String searchDate) {
		this.searchDate = searchDate;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}
}
