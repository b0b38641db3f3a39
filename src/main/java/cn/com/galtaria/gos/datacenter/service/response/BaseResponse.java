package cn.com.galtaria.gos.datacenter.service.response;

/**
 * Service-layer name of the action BaseResponse: the return code and message, read by Gson from
 * "retCode" and "retMsg".
 */
public class BaseResponse extends cn.com.galtaria.gos.datacenter.action.response.BaseResponse {
}
