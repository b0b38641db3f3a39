/*
 * Queries ranking data through HttpClient2 rather than the inherited send methods. Each static
 * method fills a request object from the user and signs it with the user's token code via
 * SignUtils. It then serializes the object with Gson and posts it to a named action. The signature
 * must be set after every other field, since fields changed later would not be covered by it.
 * Neither method touches instance state, so no instance is needed to call them.
 */
package com.evlevio.bestpaycsclient.service2;

import android.app.Application;

import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.http.HttpClient2;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.util.SignUtils;
import com.google.gson.Gson;
import com.alvavia.service.requestPojo.RankListInfoReq;
import com.alvavia.service.requestPojo.RankListQueryReq;

import java.util.HashMap;

public final class RankRequestBuilder extends PayRequestClient {
    public RankRequestBuilder(Application application) {
        super(application);
    }

    public static String queryMerchantRank(UserInfo userInfo) {
        RankListQueryReq rankListQueryReq = new RankListQueryReq();
        fillRequestHeader(rankListQueryReq, userInfo);
        rankListQueryReq.setStaffCode(userInfo.getStaffCode());
        rankListQueryReq.setCustCode(userInfo.getCustCode());
        rankListQueryReq.setSign(SignUtils.sign(rankListQueryReq, userInfo.getTokenCode()));
        String jsonRequest = new Gson().toJson(rankListQueryReq);
        return HttpClient2.post("SStaRnkPos", jsonRequest);
    }

    /**
     * SEARCHMONTH is copied only when RANKLISTTYPE is not "1". With "1" the month stays unset;
     * with "2" it is taken from the map. A null hashMap fails on the first get.
     */
    public static String queryRankDetail(UserInfo userInfo, HashMap<String, String> hashMap) {
        RankListInfoReq rankListInfoReq = new RankListInfoReq();
        fillRequestHeader(rankListInfoReq, userInfo);
        rankListInfoReq.setStaffCode(userInfo.getStaffCode());
        rankListInfoReq.setCustCode(userInfo.getCustCode());
        if (!StringUtils.isEqual("1", (Object) hashMap.get("RANKLISTTYPE"))) {
            rankListInfoReq.setSearchMonth(hashMap.get("SEARCHMONTH"));
        }
        rankListInfoReq.setRankListType(hashMap.get("RANKLISTTYPE"));
        rankListInfoReq.setSign(SignUtils.sign(rankListInfoReq, userInfo.getTokenCode()));
        String jsonRequest = new Gson().toJson(rankListInfoReq);
        return HttpClient2.post("SStaRnkDtl", jsonRequest);
    }
}
