/*
 * Runs a ranking-list query off the UI thread and draws the outcome straight into the fields of
 * the owning RankingListDetailsActivity. onPreExecute shows only the progress bar. doInBackground
 * hands its params to loadRankingList, which sends the month in params[0] plus the activity's
 * static rankingType and parses the JSON reply with Gson. It packs the status code, message and
 * parsed response into a SparseArray at keys 0, 1 and 2. handleResult reads that array and either
 * fills the list and the personal-ranking header or shows a retry dialog tagged "QUERY_FAILRE".
 */
package com.evlevio.bestpaycsclient.activity.account.rankinglist;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import cn.com.galtaria.gos.datacenter.action.response.RankListDetailResponse;

import com.google.gson.Gson;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.adapter.RankingListAdapter;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.service2.RankRequestBuilder;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.MessageDialog;

import java.util.HashMap;

/**
 * 查询排行榜信息Task
 */
final class RankingListQueryTask extends BaseProgressTask {

    /**
     * The details screen whose views, rankList and adapter this task writes; the separate
     * BaseActivity argument is only handed to the superclass.
     */
    final RankingListDetailsActivity activity;

    public RankingListQueryTask(RankingListDetailsActivity context, BaseActivity activity, String message) {
        super(activity, message);
        this.activity = context;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // params[0] must be present and non-null, since loadRankingList calls toString on it
        // outside its try block.
        return loadRankingList(params);
    }

    @Override
    protected final void handleResult(SparseArray<Object> result) {
        super.handleResult(result);
        // Without both a code (key 0) and a message (key 1) the result is dropped before any view
        // is touched, so the progress bar set in onPreExecute stays visible.
        if (result == null || result.size() <= 1) {
            return;
        }
        try {
            String retCode = (String) result.get(0);
            String retMsg = (String) result.get(1);
            // Only on "000000" does key 2 hold a response, because loadRankingList stores it only
            // in that case.
            if ("000000".equals(retCode)) {
                // Empties the previous list object, which the old adapter may still reference,
                // before the field is pointed at the new list.
                if (activity.rankList != null) {
                    activity.rankList.clear();
                }
                RankListDetailResponse response = (RankListDetailResponse) result
                        .get(2);
                activity.rankList = response.getRankList();

                activity.progressBar.setVisibility(View.INVISIBLE);
                // An empty result swaps the list for the notice layout instead of installing an
                // adapter.
                if (StringUtils.isEmpty(activity.rankList)) {
                    activity.emptyNoticeLayout.setVisibility(View.VISIBLE);
                    activity.listView.setVisibility(View.GONE);
                } else {
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.emptyNoticeLayout.setVisibility(View.GONE);
                    // 填充个人排名数据
                    RankingListDetailsActivity.showMyRanking(activity, activity.rankList,
                            response.getMyCustomerInfo(),
                            RankingListDetailsActivity.rankingType);
                    // A fresh adapter is built on each successful query; it gets the same customer
                    // info and ranking type as the personal-ranking header above.
                    activity.adapter = new RankingListAdapter(activity.rankList,
                            response.getMyCustomerInfo(), activity,
                            RankingListDetailsActivity.rankingType);
                    activity.listView.setAdapter(activity.adapter);
                    activity.adapter.notifyDataSetChanged();
                }
            } else {
                activity.progressBar.setVisibility(View.INVISIBLE);
                // The message is followed by the code in full-width brackets, for example
                // 未知错误（091102） when the request threw before a status was parsed; the tag lets the
                // dialog callbacks recognise this failure.
                MessageDialog messageDialog = DialogBuilder
                        .create(activity.getApplicationContext(), activity.getSupportFragmentManager())
                        .setTitle(R.string.titie_query_ranking_info_failure)
                        .setMessage(retMsg + "（" + retCode + "）")
                        .setPositiveButtonText(R.string.continue_query).setNegativeButtonText(R.string.cancel)
                        .setTag("QUERY_FAILRE");
                messageDialog.show();
            }
        } catch (Exception e) {
            // Any exception here, such as a ClassCastException from unexpected entry types or a
            // NullPointerException from a null response, ends in one generic warning.
            e.printStackTrace();
            activity.showWarning("查询失败");
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Stale results are hidden while loading; handleResult decides afterwards which of the
        // list or the empty notice to show.
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.emptyNoticeLayout.setVisibility(View.INVISIBLE);
        activity.listView.setVisibility(View.INVISIBLE);
        activity.underLine.setVisibility(View.INVISIBLE);
    }

    /**
     * 加载排行榜信息
     */
    private SparseArray<Object> loadRankingList(Object... params) {
        // The default failure code and message stay in place if anything throws before the
        // parser's status replaces them, so handleResult still receives a code and message pair.
        SparseArray<Object> result = new SparseArray<Object>();
        result.put(0, "091102");
        result.put(1, "未知错误");
        String dateType = params[0].toString();
        try {
            UserInfo userInfo = new RankRequestBuilder(activity.getApplication()).getUserInfo();
            HashMap<String, String> requestMap = new HashMap<String, String>();
            // The month string is sent unchanged; the StringBuilder round trip yields the same
            // text.
            requestMap.put("SEARCHMONTH",
                    new StringBuilder(dateType).toString());
            requestMap.put("RANKLISTTYPE",
                    RankingListDetailsActivity.getRankTypeCode(
                            RankingListDetailsActivity.rankingType));
            String queryRankResp = RankRequestBuilder.queryRankDetail(userInfo, requestMap);
            Gson jsonParser = new Gson();
            // 解析响应对象
            RankListDetailResponse response = jsonParser.fromJson(queryRankResp,
                    RankListDetailResponse.class);
            // The parser's status replaces the whole array, so the defaults are gone from here on.
            result = ResponseParser.getStatusFromResponse(response);
            // On success key 0 is overwritten with the response's own retCode and the response is
            // stored at key 2; if key 0 were absent, toString would throw and the catch would
            // return the parser's array as is.
            if ("000000".equals(result.get(0)
                    .toString())) {
                result.put(0, response.getRetCode());
                result.put(2, response);
            }
        } catch (Exception e) {
            // Only logged: the caller gets whatever the array held when the exception occurred.
            Log.e("BestPayEEClient", "未知错误", e);
        }
        return result;
    }
}
