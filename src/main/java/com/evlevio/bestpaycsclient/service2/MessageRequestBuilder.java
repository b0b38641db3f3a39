/*
 * Sends message and announcement queries as JSON, using buildParamsJson to turn a flat string map
 * into the request body. The unread-count query builds its own map from the user's CUSTCODE and
 * STAFFCODE. The other three take the caller's map and only add WEBSVRNAME and WEBSVRCODE, so any
 * other fields must already be in it.
 */
package com.evlevio.bestpaycsclient.service2;

import android.app.Application;

import com.evlevio.bestpaycsclient.entity.UserInfo;

import java.util.HashMap;

public final class MessageRequestBuilder extends PayRequestClient {
    public MessageRequestBuilder(Application application) {
        super(application);
    }

    /**
     * userInfo must be non-null, since its codes are read before the request is built.
     */
    public final String queryUnreadCount(UserInfo userInfo) {
        String header = buildHeader("INF02040");
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("WEBSVRNAME", "消息公告未阅条数查询接口");
        hashMap.put("WEBSVRCODE", "INF02040");
        hashMap.put("CUSTCODE", userInfo.getCustCode());
        hashMap.put("STAFFCODE", userInfo.getStaffCode());
        return sendJsonRequest(header, buildParamsJson(userInfo, hashMap));
    }

    /**
     * Writes into the caller's map, so afterwards it holds WEBSVRNAME and WEBSVRCODE for INF02043,
     * replacing any earlier values for those keys. Reusing one map across these methods still
     * sends the right code, because each call resets both keys.
     */
    public final String queryMessageDetails(UserInfo userInfo, HashMap<String, String> hashMap) {
        hashMap.put("WEBSVRNAME", "消息详情查询接口");
        hashMap.put("WEBSVRCODE", "INF02043");
        String header = buildHeader("INF02043");
        String paramsJson = buildParamsJson(userInfo, hashMap);
        return sendJsonRequest(header, paramsJson);
    }

    public final String queryMessageList(UserInfo userInfo, HashMap<String, String> hashMap) {
        hashMap.put("WEBSVRNAME", "消息列表查询接口");
        hashMap.put("WEBSVRCODE", "INF02042");
        String header = buildHeader("INF02042");
        String paramsJson = buildParamsJson(userInfo, hashMap);
        return sendJsonRequest(header, paramsJson);
    }

    public final String queryMessageManage(UserInfo userInfo, HashMap<String, String> hashMap) {
        hashMap.put("WEBSVRNAME", "消息管理接口");
        hashMap.put("WEBSVRCODE", "INF02041");
        String header = buildHeader("INF02041");
        String paramsJson = buildParamsJson(userInfo, hashMap);
        return sendJsonRequest(header, paramsJson);
    }
}
