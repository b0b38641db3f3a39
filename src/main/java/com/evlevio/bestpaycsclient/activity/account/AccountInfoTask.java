/*
 * Fetches the agent's account info in the background, then on the UI thread shows it and decides
 * whether a further bank or binding-status query is needed. The background step returns a
 * SparseArray with the response code at key 0, the message at key 1 and, on success, the parsed
 * AccountInfo at key 2. handleResult reads those keys back and shows a retry dialog on any other
 * code. It hides the loading layout itself only on the BT1014 path and on failure.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.util.SparseArray;
import android.view.View;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.entity.request.parameters.AgentParameter;
import com.evlevio.bestpaycsclient.entity.response.AccountInfo;
import com.evlevio.bestpaycsclient.service2.AccountService;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser2;
import com.evlevio.bestpaycsclient.view.DialogBuilder;

final class AccountInfoTask extends BaseProgressTask {
    /**
     * The activity whose layouts, bankCode and bindingStatus this task reads or changes.
     */
    final AccountInfoActivity infoActivity;

    public AccountInfoTask(AccountInfoActivity infoActivity, BaseActivity baseActivity) {
        super(baseActivity);
        this.infoActivity = infoActivity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return queryAccountInfo();
    }

    private SparseArray<Object> queryAccountInfo() {
        SparseArray<Object> result = new SparseArray<>();
        try {
            AccountService accountClient = new AccountService(this.infoActivity.getApplication());
            UserInfo userInfo = accountClient.getUserInfo();
            AgentParameter queryParams = new AgentParameter();
            // Both query fields come from the cached user info, and the same user object is passed
            // alongside them.
            queryParams.AGENTCODE = userInfo.getCustCode();
            queryParams.STAFFCODE = userInfo.getStaffCode();
            String rsp = accountClient.queryAccountInfo(userInfo, queryParams);
            result = ResponseParser2.parseResponse(rsp);
            if ("000000".equals(result.get(0))) {
                AccountInfo accountInfo = ResponseParser2.parseAgentInfo(rsp);
                // A success code with a body that yields no AccountInfo is turned into 091101 with
                // its own fixed message, so the success path always has key 2 set.
                if (accountInfo != null) {
                    result.put(2, accountInfo);
                } else {
                    result.put(0, "091101");
                    result.put(1, "\u6570\u636e\u8fd4\u56de\u9519\u8bef");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.put(0, "091102");
            result.put(1, "\u672a\u77e5\u9519\u8bef");
        }
        return result;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The spinner shows while the content keeps its layout space.
        this.infoActivity.loadingLayout.setVisibility(View.VISIBLE);
        this.infoActivity.accountInfoLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void handleResult(SparseArray<Object> result) {
        super.handleResult(result);
        if (result != null && result.size() > 1) {
            // toString is called on both entries, so keys 0 and 1 must be non-null once at least
            // two entries exist.
            String rspCode = result.get(0).toString();
            String rspMessage = result.get(1).toString();
            if ("000000".equals(rspCode)) {
                AccountInfo accountInfo = (AccountInfo) result.get(2);
                AccountInfoActivity.showAccountInfo(this.infoActivity, accountInfo);
                // bankCode and bindingStatus are read after showAccountInfo has run. For BT1014 no
                // follow-up query starts and the content is shown at once. Otherwise bindingStatus
                // 1 starts the bank query and any other value starts the status query, and both of
                // these leave the loading layout visible.
                if (!"BT1014".equals(this.infoActivity.bankCode)) {
                    if ("1".equals(this.infoActivity.bindingStatus)) {
                        AccountInfoActivity.startBankQuery(this.infoActivity);
                        return;
                    } else {
                        AccountInfoActivity.startStatusQuery(this.infoActivity);
                        return;
                    }
                } else {
                    this.infoActivity.accountInfoLayout.setVisibility(View.VISIBLE);
                    this.infoActivity.loadingLayout.setVisibility(View.GONE);
                    return;
                }
            } else {
                // On failure the spinner is removed, but accountInfoLayout stays invisible behind
                // the dialog.
                this.infoActivity.loadingLayout.setVisibility(View.GONE);
                DialogBuilder.create(this.infoActivity.getApplicationContext(), this.infoActivity.getSupportFragmentManager()).setTitle(R.string.titie_query_account_info_failure).setMessage(rspMessage + "（" + rspCode + "）").setPositiveButton(R.string.continue_query).setNegativeButton(R.string.cancel).setTag("QUERY_FAILRE").show();
            }
        }
    }
}
