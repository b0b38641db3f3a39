package cn.com.galtaria.gos.datacenter.service.response;

import java.util.List;

/**
 * Groups per-trade statistics rows with an overall amount and count for one period.
 */
public class StaTotal {
	/**
	 * Rows carry the amount as BigDecimal, while the totals below are strings.
	 */
	private List<TradeStatisticsListVo> dataList;
	private String totalBalance;// 交易总额
	/**
	 * Not computed from dataList here; callers set it separately.
	 */
	private String totalCount;

	public List<TradeStatisticsListVo> getDataList() {
		return dataList;
	}

	public String getTotalBalance() {
		return totalBalance;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setDataList(List<TradeStatisticsListVo> dataList) {
		this.dataList = dataList;
	}

	public void setTotalBalance(String totalBalance) {
		this.totalBalance = totalBalance;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

}
