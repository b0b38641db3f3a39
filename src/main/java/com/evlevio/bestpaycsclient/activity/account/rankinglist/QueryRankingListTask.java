/*
 * Fetches the merchant's positions on the ranking boards and shows them on RankingListActivity.
 * queryRankingList runs in the background and turns the Gson-parsed reply into a status code and
 * message. On success it also stores the response itself at slot 2. handleResult then either fills
 * the four "第N名" labels, records the customer type and reveals the content, or shows a
 * retry/cancel dialog tagged "QUERY_FAILRE". RankingListActivity's dialog callbacks answer that
 * dialog.
 */
package com.evlevio.bestpaycsclient.activity.account.rankinglist;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import cn.com.galtaria.gos.datacenter.action.response.RankListQueryResponse;

import com.google.gson.Gson;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.service2.RankRequestBuilder;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.view.DialogBuilder;

import java.util.HashMap;

final class QueryRankingListTask extends BaseProgressTask {
    final RankingListActivity activity;

    public QueryRankingListTask(RankingListActivity activity,
                                BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = activity;
    }

    private SparseArray<Object> queryRankingList() {
        // The result is preset to failure. An exception thrown before getStatusFromResponse
        // returns leaves "091102"/"未知错误" in place; one thrown after it keeps the parsed status.
        SparseArray<Object> result = new SparseArray<Object>();
        result.put(0, "091102");
        result.put(1, "未知错误");
        try {
            RankRequestBuilder requestBuilder = new RankRequestBuilder(activity.getApplication());
            UserInfo userInfo = requestBuilder.getUserInfo();
            HashMap map = new HashMap();
            String s = RankRequestBuilder.queryMerchantRank(userInfo);
            // The JSON reply is read into a RankListQueryResponse by Gson.
            RankListQueryResponse response = (RankListQueryResponse) (new Gson()).fromJson(s, RankListQueryResponse.class);
            result = ResponseParser.getStatusFromResponse(response);
            // On status "000000", slot 0 is overwritten with the response's own retCode. The
            // rankings are therefore shown only when that code is "000000" too; any other retCode
            // leads to the failure dialog with slot 1's message.
            if ("000000".equals(result.get(0).toString())) {
                result.put(0, response.getRetCode());
                result.put(2, response);
            }
        } catch (Exception exception) {
            Log.e("BestPayEEClient", "未知错误", exception);
        }
        return result;
    }

    @Override
    protected final void handleResult(SparseArray<Object> result) {
        super.handleResult(result);
        // A result with fewer than two entries leaves the screen as it is, progress bar included.
        if (result != null && result.size() > 1)
            try {
                String s = (String) result.get(0);
                String s1 = (String) result.get(1);
                if ("000000".equals(s)) {
                    RankListQueryResponse response = (RankListQueryResponse) result.get(2);
                    // Each label is "第" + position + "名", so a total cost position of 5 reads
                    // "第5名".
                    activity.consumeText.setText("第" + response.getTotalCostPosition() + "名");
                    activity.networkExpText.setText("第" + response.getNetExpandPosition() + "名");
                    activity.rewardText.setText("第" + response.getCommissionPosition() + "名");
                    activity.totalAssetsText.setText("第" + response.getTotalBalancePosition() + "名");
                    // Stored in RankingListActivity's static field, because updateLayoutVisibility
                    // (called just below) and onClick both read it from there.
                    RankingListActivity.custType = response.getCustType();
                    UserInfo userInfo = (new RankRequestBuilder(activity.getApplication())).getUserInfo();
                    String custType = RankingListActivity.custType;
                    // The user's product type decides, inside updateLayoutVisibility, whether the
                    // consume and reward cells are hidden.
                    this.activity.updateLayoutVisibility(userInfo.getProductType());
                    activity.contentLayout.setVisibility(View.VISIBLE);
                    // The bar keeps its space but is not drawn.
                    activity.progressBar.setVisibility(View.INVISIBLE);
                } else {
                    activity.progressBar.setVisibility(View.INVISIBLE);
                    // The message reads "message（code）", for example "未知错误（091102）". Confirming
                    // reruns the query and cancelling returns to MainActivity, both through
                    // RankingListActivity's callbacks.
                    DialogBuilder
                            .create(activity.getApplicationContext(), activity.getSupportFragmentManager())
                            .setTitleRes(R.string.titie_query_ranking_info_failure)
                            .message(new StringBuilder(String.valueOf(s1)).append("（").append(s)
                                    .append("）").toString())
                            .confirmRes(R.string.continue_query).setNegativeButton(R.string.cancel)
                            .tag("QUERY_FAILRE").show();
                }
            } catch (Exception exception) {
                // Any exception while reading the result or filling the views ends here and shows
                // "查询失败".
                exception.printStackTrace();
                activity.showWarning("查询失败");
            }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return queryRankingList();
    }
}
