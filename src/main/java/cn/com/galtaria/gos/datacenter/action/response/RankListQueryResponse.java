package cn.com.galtaria.gos.datacenter.action.response;

/**
 * Returns a customer's rank in each of several rank lists, plus the customer type, to the caller,
 * extending the unshown BaseResponse. Each rank is held on its own field with a plain getter and
 * setter.
 */
public class RankListQueryResponse extends BaseResponse {

	/**
	 * Each position is an Integer and stays null until set, so callers must allow for a missing
	 * rank on any list.
	 */
	private Integer commissionPosition;//分润金额排行
	/**
	 * Free text; nothing here limits its values.
	 */
	private String custType;
	private Integer netExpandPosition;//拓展净增商家排行
	private Integer totalBalancePosition;//交易流水排行
	private Integer totalCostPosition;//交易笔数排行

	public Integer getCommissionPosition() {
		return commissionPosition;
	}

	public String getCustType() {
		return custType;
	}

	public Integer getNetExpandPosition() {
		return netExpandPosition;
	}

	public Integer getTotalBalancePosition() {
		return totalBalancePosition;
	}

	public Integer getTotalCostPosition() {
		return totalCostPosition;
	}

	public void setCommissionPosition(Integer commissionPosition) {
		this.commissionPosition = commissionPosition;
	}

	public void setCustType(String custType) {
		this.custType = custType;
	}

	public void setNetExpandPosition(Integer netExpandPosition) {
		this.netExpandPosition = netExpandPosition;
	}

	public void setTotalBalancePosition(Integer totalBalancePosition) {
		this.totalBalancePosition = totalBalancePosition;
	}

	public void setTotalCostPosition(Integer totalCostPosition) {
		this.totalCostPosition = totalCostPosition;
	}

	
}
