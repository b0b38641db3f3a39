/*
 * Queries merchant turnover statistics. It fills a StatisticsReq from the user, optionally adds
 * search type and date from the map, signs it with the user's token code, and posts the Gson JSON
 * to SStaTrdVol through HttpClient2.
 */
package com.evlevio.bestpaycsclient.service2;

import android.app.Application;

import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.http.HttpClient2;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.util.SignUtils;
import com.google.gson.Gson;
import com.alvavia.service.requestPojo.StatisticsReq;

import java.util.HashMap;

public final class TurnoverRequestBuilder extends PayRequestClient {
    public TurnoverRequestBuilder(Application application) {
        super(application);
    }

    public static String queryMerchantTurnover(UserInfo userInfo, HashMap<String, String> hashMap) {
        StatisticsReq statisticsReq = new StatisticsReq();
        fillRequestHeader(statisticsReq, userInfo);
        statisticsReq.setStaffCode(userInfo.getStaffCode());
        statisticsReq.setCustCode(userInfo.getCustCode());
        // The search fields are copied only when StringUtils.isMapNotEmpty accepts the map;
        // otherwise the request goes out without them. Keys missing from a non-empty map set those
        // fields to null.
        if (StringUtils.isMapNotEmpty(hashMap)) {
            statisticsReq.setSearchType(hashMap.get("SEARCHTYPE"));
            statisticsReq.setSearchDate(hashMap.get("SEARCHDATE"));
        }
        // Signing comes last so it covers the optional search fields. The method is static and
        // uses no instance state.
        statisticsReq.setSign(SignUtils.sign(statisticsReq, userInfo.getTokenCode()));
        String jsonRequest = new Gson().toJson(statisticsReq);
        return HttpClient2.post("SStaTrdVol", jsonRequest);
    }
}
