package cn.com.galtaria.gos.datacenter.service.response;

/**
 * Service-layer answer to a position query: a customer's rank in each of four rank lists, plus a
 * customer type, extending the unshown BaseResponse. Its field names match the action-layer
 * RankListQueryResponse one for one, so values can be copied across by name.
 */
public class RankListPositionQueryResponse extends BaseResponse {
    /**
     * Each position is an Integer and stays null until set, so a missing rank on any list is
     * possible.
     */
    private Integer commissionPosition;
    /**
     * Free text; nothing here limits its values.
     */
    private String custType;
    private Integer netExpandPosition;
    private Integer totalBalancePosition;
    private Integer totalCostPosition;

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
