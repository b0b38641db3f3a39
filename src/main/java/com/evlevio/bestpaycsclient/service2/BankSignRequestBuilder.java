/*
 * Sends bank-related JSON requests: bank list query (INF05010), collection signing (INF05008) and
 * signing status query (INF05009). Each method takes the same three steps. It builds a header for
 * the service code, wraps the typed parameter object with the user and a control block carrying
 * the same code, then posts with sendJsonRequest. The code must match in buildHeader and
 * createJsonRequest. JSONException from building is passed to the caller rather than caught.
 */
package com.evlevio.bestpaycsclient.service2;

import android.app.Application;

import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.entity.request.parameters.AccountOpenParameters;
import com.evlevio.bestpaycsclient.entity.request.parameters.CardFlagParameter;
import com.evlevio.bestpaycsclient.entity.request.parameters.ContractBindParameters;

import org.json.JSONException;

public final class BankSignRequestBuilder extends PayRequestClient {
    public BankSignRequestBuilder(Application application) {
        super(application);
    }

    public final String queryBankList(UserInfo userInfo, CardFlagParameter requestParam) throws JSONException {
        String header = buildHeader("INF05010");
        String jsonRequest = buildJsonRequest(userInfo, createJsonRequest("银行列表查询接口", "INF05010"), requestParam);
        return sendJsonRequest(header, jsonRequest);
    }

    public final String signPay(UserInfo userInfo, AccountOpenParameters requestParam) throws JSONException {
        String header = buildHeader("INF05008");
        String jsonRequest = buildJsonRequest(userInfo, createJsonRequest("客户端代收签约接口", "INF05008"), requestParam);
        return sendJsonRequest(header, jsonRequest);
    }

    public final String querySign(UserInfo userInfo, ContractBindParameters requestParam) throws JSONException {
        String header = buildHeader("INF05009");
        String jsonRequest = buildJsonRequest(userInfo, createJsonRequest("客户端代收签约查询接口", "INF05009"), requestParam);
        return sendJsonRequest(header, jsonRequest);
    }
}
