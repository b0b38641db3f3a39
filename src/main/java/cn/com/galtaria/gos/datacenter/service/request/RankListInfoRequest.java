package cn.com.galtaria.gos.datacenter.service.request;

/**
 * Service-layer rank list query with a customer ID, rank list type and search month, all strings,
 * on top of the invoke ID and sign from BaseRequest. It matches the action-layer
 * RankListDetailRequest field for field, so values can be copied across by name.
 */
public class RankListInfoRequest extends BaseRequest {
    private String customerId;
    private String rankListType;
    private String searchMonth;

    public String getCustomerId() {
        return customerId;
    }

    public String getRankListType() {
        return rankListType;
    }

    public String getSearchMonth() {
        return searchMonth;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setRankListType(String rankListType) {
        this.rankListType = rankListType;
    }

    public void setSearchMonth(String searchMonth) {
        this.searchMonth = searchMonth;
    }
}
