package cn.com.galtaria.gos.datacenter.service.response;

/**
 * One rank list entry from the service layer: customer name, position and balance.
 */
public class RankListDetailVo {
    /**
     * A string, so it is not summed or compared numerically here.
     */
    private String balance;
    private String customerName;
    /**
     * Integer, so it may be null when no position was set.
     */
    private Integer position;

    public String getBalance() {
        return balance;
    }

    public String getCustomerName() {
        return customerName;
    }

    public Integer getPosition() { return position; }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

}
