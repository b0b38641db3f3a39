/*
 * Sends registration-stage JSON requests: agent list (INF06009), registration info change
 * (INF02057), merchant registration (INF02022), registration info query (INF02056) and account
 * verification (INF02029). All five pass a null UserInfo to the static buildJsonRequest together
 * with a control block and a typed parameter object. JSONException from building reaches the
 * caller.
 */
package com.evlevio.bestpaycsclient.service2;

import android.app.Application;

import com.evlevio.bestpaycsclient.entity.request.parameters.CustCodeParameter;
import com.evlevio.bestpaycsclient.entity.request.parameters.EnterpriseInfoParameter;
import com.evlevio.bestpaycsclient.entity.request.parameters.EnterpriseRegisterParameter;
import com.evlevio.bestpaycsclient.entity.request.parameters.RegVerifyParameter;
import com.evlevio.bestpaycsclient.entity.request.parameters.RegionRegisterParameter;

import org.json.JSONException;

public final class RegistrationRequestBuilder extends PayRequestClient {
    public RegistrationRequestBuilder(Application application) {
        super(application);
    }

    /**
     * The header and the control block must carry the same service code, here INF06009. Changing
     * one without the other sends a mismatched request.
     */
    public final String queryAgentList(RegionRegisterParameter requestParam) throws JSONException {
        String header = buildHeader("INF06009");
        String jsonRequest = PayRequestClient.buildJsonRequest(null, createJsonRequest("代理商列表查询接口", "INF06009"), requestParam);
        return sendJsonRequest(header, jsonRequest);
    }

    public final String updateRegistrationInfo(EnterpriseRegisterParameter requestParam) throws JSONException {
        String header = buildHeader("INF02057");
        String jsonRequest = PayRequestClient.buildJsonRequest(null, createJsonRequest("注册信息修改接口", "INF02057"), requestParam);
        return sendJsonRequest(header, jsonRequest);
    }

    public final String registerMerchant(EnterpriseInfoParameter requestParam) throws JSONException {
        String header = buildHeader("INF02022");
        String jsonRequest = PayRequestClient.buildJsonRequest(null, createJsonRequest("商户注册接口", "INF02022"), requestParam);
        return sendJsonRequest(header, jsonRequest);
    }

    public final String queryRegistrationInfo(CustCodeParameter requestParam) throws JSONException {
        String header = buildHeader("INF02056");
        String jsonRequest = PayRequestClient.buildJsonRequest(null, createJsonRequest("注册信息查询接口", "INF02056"), requestParam);
        return sendJsonRequest(header, jsonRequest);
    }

    /**
     * Shares code INF02029 with AccountRequestBuilder.verifyCustomerInfo, which builds its
     * envelope by hand. This path relies on buildJsonRequest instead.
     */
    public final String verifyRegistrationAccount(RegVerifyParameter requestParam) throws JSONException {
        String header = buildHeader("INF02029");
        String jsonRequest = PayRequestClient.buildJsonRequest(null, createJsonRequest("注册账户验证接口", "INF02029"), requestParam);
        return sendJsonRequest(header, jsonRequest);
    }
}
