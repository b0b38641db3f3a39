package cn.com.galtaria.gos.datacenter.action.request;

/**
 * Carries a customer ID, a search date and a statistic type for a trade statistics query, adding
 * them to the invoke ID and sign from BaseRequest.
 */
public class StaRequest extends BaseRequest {

	private String customerId;//商家ID
	/**
	 * Raw text; this class parses and validates nothing.
	 */
	private String searchDate;
	private String searchType;//统计类型

	public String getCustomerId() {
		return customerId;
	}

	public String getSearchDate() {
		return searchDate;
	}

	public String getSearchType() {
		return searchType;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setSearchDate(String searchDate) {
		this.searchDate = searchDate;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	
}
