package cn.com.galtaria.gos.datacenter.action.response;

import cn.com.galtaria.gos.datacenter.service.response.StaTotal;

/**
 * Returns trade statistics to the caller: the requested date and statistic type, plus day, month
 * and year totals. Each total is a service-layer StaTotal holding per-trade rows with a total
 * amount and count, and any of them may be null if never set.
 */
public class StaResponse extends BaseResponse {
	private StaTotal dailyTotal;
	/**
	 * The property is named monthyTotal in both getter and setter, so mapped field names must
	 * match that spelling.
	 */
	private StaTotal monthyTotal;
	private String searchDate;
	private String searchType;//统计类型
	private StaTotal yearlyTotal;

	public StaTotal getDailyTotal() {
		return dailyTotal;
	}

	public StaTotal getMonthyTotal() {
		return monthyTotal;
	}

	public String getSearchDate() {
		return searchDate;
	}

	public String getSearchType() {
		return searchType;
	}

	public StaTotal getYearlyTotal() {
		return yearlyTotal;
	}

	public void setDailyTotal(StaTotal dailyTotal) {
		this.dailyTotal = dailyTotal;
	}

	public void setMonthyTotal(StaTotal monthyTotal) {
		this.monthyTotal = monthyTotal;
	}

	public void setSearchDate(String searchDate) {
		this.searchDate = searchDate;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public void setYearlyTotal(StaTotal yearlyTotal) {
		this.yearlyTotal = yearlyTotal;
	}

	

}
