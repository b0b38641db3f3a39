/*
 * Reply to a consumption record query, extending ParentResp with a date range, a count and a list
 * of TraderDetail rows.
 */
package com.alvavia.service.responsePojo;

import java.util.List;

/**
 * 
 * Title: TradeResp
 * Description:消费记录查询 响应
 */
public class TradeResp extends ParentResp {
	/**
	 * The count is text and is set independently of the list, so nothing keeps it equal to the
	 * list's size.
	 */
	private String count;
	private String enddate;
	/**
	 * Starts null, so getListTraderDetails returns null until setListTraderDetails is called.
	 */
	private List<TraderDetail> listTraderDetails;
	private String startdate;
	public String getCount() {
		return count;
	}
	public String getEnddate() {
		return enddate;
	}
	public List<TraderDetail> getListTraderDetails() {
		return listTraderDetails;
	}
	public String getStartdate() {
		return startdate;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	public void setListTraderDetails(List<TraderDetail> listTraderDetails) {
		this.listTraderDetails = listTraderDetails;
	}
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
	
	
	
}
