package cn.com.galtaria.gos.datacenter.service.response;

/**
 * Service-layer counterpart of the action BaseResponse: the return code and message, read by Gson
 * from "retCode" and "retMsg".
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
