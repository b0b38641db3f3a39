package cn.com.galtaria.gos.datacenter.action.response;

/**
 * One rank list entry as returned to the caller: a customer name and its position, with no balance
 * field.
 */
public class RankListDetailVo {
    private String customerName;//商家名称
    /**
     * Integer, so it may be null when no position was set.
     */
    private Integer position;//排行

    public String getCustomerName() { return this.customerName; }

    public Integer getPosition() { return this.position; }

    public void setCustomerName(String customerName) { this.customerName = customerName; }
    
    public void setPosition(Integer position) { this.position = position; }
}
