package cn.com.galtaria.gos.datacenter.action.request;

/**
 * Carries the customer ID, rank list type and search month for a rank list detail query, on top of
 * the invoke ID and sign from BaseRequest.
 */
public class RankListDetailRequest extends BaseRequest {
    private String customerId;//商家ID
    private String rankListType;//排行榜类型
    /**
     * Kept as raw text; nothing here checks its format.
     */
    private String searchMonth;//查询月份

    public String getCustomerId() { return this.customerId; }

    public String getRankListType() { return this.rankListType; }
    
    public String getSearchMonth() { return this.searchMonth; }

    public void setCustomerId(String customerId) { this.customerId = customerId; }

    public void setRankListType(String rankListType) { this.rankListType = rankListType; }
    
    public void setSearchMonth(String searchMonth) { this.searchMonth = searchMonth; }
}
