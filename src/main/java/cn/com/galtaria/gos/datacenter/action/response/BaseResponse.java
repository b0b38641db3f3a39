/*
 * Fields have no setters and no constructor sets them, so both stay null unless deserialization
 * fills them.
 */
package cn.com.galtaria.gos.datacenter.action.response;

/**
 * Return code and message shared by the action-layer responses; Gson fills them from "retCode" and
 * "retMsg", the same names HttpClient2 uses in its own error replies.
 */
public class BaseResponse {

	private String retCode;
	private String retMsg;

	public String getRetCode() {
		return retCode;
	}

	public String getRetMsg() {
		return retMsg;
	}
}
