/*
 * Mutable request bean: a caller sets customer, date and type, and the sender reads them back
 * through the getters unchanged.
 */
package cn.com.galtaria.gos.datacenter.service.request;

/**
 * Service-side counterpart of StaRequest, with the same field names.
 */
public class TradeStatisticsRequest extends BaseRequest {
    private String customerId;
    /**
     * Kept as a raw string; nothing here parses or checks the date format.
     */
    private String searchDate;
    /**
     * Free-form string; this class does not restrict its values.
     */
    private String searchType;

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
