package cn.com.galtaria.gos.datacenter.action.response;

import java.util.List;

/**
 * Groups a list of per-trade BussVo rows with a single total kept as a string.
 */
public class StaTotal {
	private List<BussVo> dataList;
	/**
	 * Not derived from dataList here; callers set it separately.
	 */
	private String total;

	public List<BussVo> getDataList() {
		return dataList;
	}

	public String getTotal() {
		return total;
	}

	public void setDataList(List<BussVo> dataList) {
		this.dataList = dataList;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	

}
