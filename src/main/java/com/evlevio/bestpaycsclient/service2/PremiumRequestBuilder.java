/*
 * Sends the premium query (INF02044) as JSON. The body is built from the caller's map after adding
 * the service name, the code, and the user's CUSTCODE and STAFFCODE.
 */
package com.evlevio.bestpaycsclient.service2;

import android.app.Application;

import com.evlevio.bestpaycsclient.entity.UserInfo;

import java.util.HashMap;

public final class PremiumRequestBuilder extends PayRequestClient {
    public PremiumRequestBuilder(Application application) {
        super(application);
    }

    /**
     * Modifies the caller's map in place, overwriting those four keys, and userInfo must be
     * non-null.
     */
    public final String queryPremium(UserInfo userInfo, HashMap<String, String> hashMap) {
        String header = buildHeader("INF02044");
        hashMap.put("WEBSVRNAME", "溢价查询接口");
        hashMap.put("WEBSVRCODE", "INF02044");
        hashMap.put("CUSTCODE", userInfo.getCustCode());
        hashMap.put("STAFFCODE", userInfo.getStaffCode());
        return sendJsonRequest(header, buildParamsJson(userInfo, hashMap));
    }
}
