/*
 * Adds searchMonth and rankListType, both free-form strings with no format check, to the common
 * fields and signing of ParentReq.
 */
package com.alvavia.service.requestPojo;

/**
 * @description 排行榜信息请求类
 */
public class RankListInfoReq extends ParentReq {
	private String searchMonth;
	private String rankListType;

	public String getRankListType() {
		return rankListType;
	}

	public String getSearchMonth() {
		return searchMonth;
	}

	public void setRankListType(String rankListType) {
		this.rankListType = rankListType;
	}

	public void setSearchMonth(String searchMonth) {
		this.searchMonth = searchMonth;
	}
}
