/*
 * Request bean whose only own state is the merchant id: the caller sets it and the sender reads it
 * back unchanged.
 */
package cn.com.galtaria.gos.datacenter.service.request;

/**
 * Asks for one merchant's own rank positions; the answer is a RankListPositionQueryResponse.
 */
public class RankListPositionQueryRequest extends BaseRequest {
    /**
     * Null until setCustomerId is called; this class does no check on format or emptiness.
     */
    private String customerId;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
