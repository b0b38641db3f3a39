/*
 * Holds the invoke ID and sign shared by the action-layer requests that extend it.
 */
package cn.com.galtaria.gos.datacenter.action.request;

public class BaseRequest {

	/**
	 * Starts as the literal text "invokeId", not null, until a caller sets it.
	 */
	private String invokeId = "invokeId";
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
