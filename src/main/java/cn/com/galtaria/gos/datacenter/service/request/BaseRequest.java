package cn.com.galtaria.gos.datacenter.service.request;

import java.io.Serializable;

/**
 * Abstract base for service-layer requests, holding the invoke ID and sign; unlike the
 * action-layer class, invokeId starts null. It implements Serializable, which every subclass
 * inherits.
 */
public abstract class BaseRequest implements Serializable {
    private String invokeId;
    private String sign;

    public String getInvokeId() {
        return invokeId;
    }

    public String getSign() {
        return sign;
    }

    public void setInvokeId(String invokeId) {
        this.invokeId = invokeId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
