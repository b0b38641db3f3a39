package cn.com.galtaria.gos.datacenter.service.response;

/**
 * Service-layer trade summary holding day, month and year totals for one statistics date. Unlike
 * StaResponse it extends nothing and has no statistic type.
 */
public class TradeStatisticsResponse {
	private StaTotal dailyTotal;
	private StaTotal monthyTotal;
	/**
	 * The date the statistics are for, kept as raw text.
	 */
	private String staDate;
	private StaTotal yearlyTotal;

	public StaTotal getDailyTotal() {
		return dailyTotal;
	}

	public StaTotal getMonthyTotal() {
		return monthyTotal;
	}

	public String getStaDate() {
		return staDate;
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

	public void setStaDate(String staDate) {
		this.staDate = staDate;
	}

	public void setYearlyTotal(StaTotal yearlyTotal) {
		this.yearlyTotal = yearlyTotal;
	}
}
