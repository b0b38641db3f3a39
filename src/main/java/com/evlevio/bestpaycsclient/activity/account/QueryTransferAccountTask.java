/*
 * Fetches the list of transfer targets in the background and lets the user pick one from a dialog.
 * queryAccounts stores the parsed list in the activity's transferListResult and returns a status
 * code in key 0 and a message in key 1. handleResult copies those into the activity and, on
 * success, shows the list, with AccountSelectListener2 handling the choice.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.util.Log;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.adapter.PayeeAdapter;
import com.evlevio.bestpaycsclient.entity.ProductInfo;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.view.AlertDialogBuilder;

import java.util.List;

/**
 * 用途：查询转账名单
 */
final class QueryTransferAccountTask extends BaseProgressTask {

    final TransfersActivity activity;

    public QueryTransferAccountTask(TransfersActivity transfersActivity,
                                    BaseActivity baseActivity, String message) {
        super(baseActivity, message);
        activity = transfersActivity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return queryAccounts();
    }

    private SparseArray<Object> queryAccounts() {
        SparseArray<Object> result = new SparseArray<>();
        try {

            String tempResponseStr = activity.queryHelper.queryFlowCard3g(activity.queryHelper.getUserInfo());
            result = ResponseParser.parseXmlResponseStatus(tempResponseStr);
            // A null parse result or an empty product list turns a server success into an error
            // code, so this task returns "000000" only with a non-empty list.
            if ("000000".equals(result.get(0))) {
                activity.transferListResult = ResponseParser.parseDataResult(tempResponseStr);
                if (activity.transferListResult == null) {
                    result.put(0, "091101");
                    result.put(1, "091101");
                } else {
                    List<ProductInfo> list = activity.transferListResult.getProducts();
                    if (list == null || list.size() == 0) {
                        result.put(0, "091120");
                        result.put(1, "没有查询到相关数据");
                    }
                }
            }

        } catch (Exception e) {
            // Exceptions become the generic error pair instead of escaping the task.
            result.put(0, "091102");
            result.put(1, "未知错误");
            Log.e("BestPayEEClient", "未知错误", e);
        }
        return result;
    }


    @Override
    protected final void handleResult(SparseArray<Object> results) {
        super.handleResult(results);
        if (results == null || results.size() <= 1 || isCancelled()) {
            return;
        }

        // The status code and message are stored in the accountNo and accountName fields as they
        // stand.
        activity.accountNo = (String) results.get(0);
        activity.accountName = (String) results.get(1);

        if ("000000".equals(activity.accountNo)) {
            if (activity.transferListResult.getProducts().size() > 0) {
                new AlertDialogBuilder(activity)
                        .setTitle("请选择账户")
                        .setAdapter(new PayeeAdapter(activity.transferListResult.getProducts(), activity), new AccountSelectListener2(this)).show();
            } else {
                this.activity.showInfo((Object) "没有查询到转账名单");
            }
        } else {
            // Every non-success status, whatever its message, shows the same not-found text.
            this.activity.showInfo((Object) "没有查询到转账名单");
        }
    }


}
