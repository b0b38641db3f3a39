/*
 * Sends account transaction queries as XML. Each method stamps the caller's map with the service
 * name, the code, and the user's CUSTCODE and STAFFCODE. It then converts the map with
 * buildXmlParams and posts it via sendRequest.
 */
package com.evlevio.bestpaycsclient.service2;

import android.app.Application;

import com.evlevio.bestpaycsclient.entity.UserInfo;

import java.util.HashMap;

public final class TradeRequestBuilder extends PayRequestClient {
    public TradeRequestBuilder(Application application) {
        super(application);
    }

    /**
     * The caller's map is modified in place, and userInfo must be non-null.
     */
    public final String queryRechargeList(UserInfo userInfo, HashMap<String, String> hashMap) {
        hashMap.put("WEBSVRNAME", "账户交易记录查询接口");
        hashMap.put("WEBSVRCODE", "INF02016");
        hashMap.put("CUSTCODE", userInfo.getCustCode());
        hashMap.put("STAFFCODE", userInfo.getStaffCode());
        String header = buildHeader("INF02016");
        String xmlParams = buildXmlParams(userInfo, hashMap);
        return sendRequest(header, xmlParams);
    }

    public final String queryTradeList(UserInfo userInfo, HashMap<String, String> hashMap) {
        hashMap.put("WEBSVRNAME", "交易列表查询接口");
        hashMap.put("WEBSVRCODE", "01_006");
        hashMap.put("CUSTCODE", userInfo.getCustCode());
        hashMap.put("STAFFCODE", userInfo.getStaffCode());
        // Always asks for a total count, overwriting any COUNTTOTAL the caller set.
        hashMap.put("COUNTTOTAL", "1");
        String header = buildHeader("01_006");
        String xmlParams = buildXmlParams(userInfo, hashMap);
        return sendRequest(header, xmlParams);
    }
}
