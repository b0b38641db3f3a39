/*
 * Queries the account balance in the background and shows it, or a retry dialog, on the UI thread.
 * The background step puts the code and message at keys 0 and 1. On success it also stores the
 * parsed balance at key 2 and the user info the query was made for at key 3. handleResult records
 * the time of each 000000 result and hides the loading bar after either outcome.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.AccountBalanceInfo;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.service2.BalanceService;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.view.DialogBuilder;

final class BalanceQueryTask extends BaseProgressTask {
    final BalanceQueryActivity balanceActivity;

    public BalanceQueryTask(BalanceQueryActivity balanceActivity, BaseActivity baseActivity) {
        super(baseActivity);
        this.balanceActivity = balanceActivity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return queryBalance();
    }

    private SparseArray<Object> queryBalance() {
        SparseArray<Object> result = new SparseArray<>();
        try {
            BalanceService balanceClient = new BalanceService(this.balanceActivity.getApplication());
            UserInfo userInfo = balanceClient.getUserInfo();
            String rsp = balanceClient.queryBalance(userInfo);
            result = ResponseParser.parseXmlResponseStatus(rsp);
            if ("000000".equals(result.get(0))) {
                // The bank mode is passed to the parser, and the user itself is stored so
                // handleResult gets both without another lookup.
                result.put(2, ResponseParser.parseAccountInfo(rsp, userInfo.getBankMode()));
                result.put(3, userInfo);
            }
        } catch (Exception e) {
            // Any exception yields 091102 and the fixed message, with the stack trace logged.
            result.put(0, "091102");
            result.put(1, "\u672a\u77e5\u9519\u8bef");
            Log.e("BestPayEEClient", "\u672a\u77e5\u9519\u8bef", e);
        }
        return result;
    }

    @Override
    protected final void handleResult(SparseArray<Object> result) {
        super.handleResult(result);
        if (result != null && result.size() > 1) {
            String rspCode = (String) result.get(0);
            String rspMessage = (String) result.get(1);
            if ("000000".equals(rspCode)) {
                // lastQueryTime is updated on a 000000 code even if the parsed data then turns out
                // to be missing.
                this.balanceActivity.lastQueryTime = System.currentTimeMillis();
                AccountBalanceInfo balanceInfo = (AccountBalanceInfo) result.get(2);
                UserInfo userInfo = (UserInfo) result.get(3);
                // If either object is null, a separate query_data_error dialog is shown instead of
                // the code-and-message one.
                if (balanceInfo == null || userInfo == null) {
                    DialogBuilder.create(this.balanceActivity.getApplicationContext(), this.balanceActivity.getSupportFragmentManager()).setTitle(R.string.query_balance_failure).setMessage(R.string.query_data_error).setPositiveButton(R.string.continuce_query_balance).setNegativeButton(R.string.go_back).setTag("query_data_error").show();
                } else {
                    BalanceQueryActivity.showBalance(this.balanceActivity, balanceInfo, userInfo);
                }
            } else {
                DialogBuilder.create(this.balanceActivity.getApplicationContext(), this.balanceActivity.getSupportFragmentManager()).setTitle(R.string.query_balance_failure).setMessage(String.valueOf(rspMessage) + "（" + rspCode + "）").setPositiveButton(R.string.continuce_query_balance).setNegativeButton(R.string.go_back).setTag("query_failure").show();
            }
            // This runs after both branches, but not when the result has fewer than two entries.
            this.balanceActivity.loadingBar.setVisibility(View.INVISIBLE);
        }
    }
}
