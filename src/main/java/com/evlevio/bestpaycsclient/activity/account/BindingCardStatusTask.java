/*
 * Queries whether the user's bank card is bound and updates the account screen to match. On a
 * 000000 reply with a non-empty bind state, the background step stores the state in the user info,
 * replaces BestPayApplication.userInfo and saves it through UserInfoStore, then returns the state
 * at key 2. handleResult sends state 1 to the bank query and turns state 2, other values and a
 * failure code into text, button and toast changes. Every result with two or more entries ends by
 * hiding the loading layout and showing the account info.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.entity.request.parameters.QueryParameter;
import com.evlevio.bestpaycsclient.service2.AccountService;
import com.evlevio.bestpaycsclient.service2.UserInfoStore;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser3;

final class BindingCardStatusTask extends BaseProgressTask {
    final AccountInfoActivity infoActivity;

    public BindingCardStatusTask(AccountInfoActivity infoActivity, BaseActivity baseActivity) {
        super(baseActivity);
        this.infoActivity = infoActivity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return queryBindingCardStatus();
    }

    private SparseArray<Object> queryBindingCardStatus() {
        SparseArray<Object> result = new SparseArray<>();
        try {
            AccountService accountClient = new AccountService(this.infoActivity.getApplication());
            UserInfo userInfo = accountClient.getUserInfo();
            QueryParameter request = new QueryParameter();
            request.CUSTCODE = userInfo.getCustCode();
            request.STAFFCODE = userInfo.getStaffCode();
            request.QUERYTYPE = "1";
            String rsp = accountClient.queryBindingCardStatus(userInfo, request);
            result = ResponseParser3.parseResponseCodes(rsp);
            if ("000000".equals(result.get(0))) {
                String bindState = ResponseParser3.parseBindState(rsp);
                // An empty bind state is treated as bad data and returns 091101 with its own fixed
                // message, leaving the stored user untouched.
                if (!TextUtils.isEmpty(bindState)) {
                    result.put(2, bindState);
                    // The user object is updated, published to the static field and persisted, in
                    // that order, all on the background thread before returning.
                    userInfo.setBindCard(bindState);
                    BestPayApplication.userInfo = userInfo;
                    new UserInfoStore(this.infoActivity.getApplication()).saveUserInfo(userInfo);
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
    protected final void handleResult(SparseArray<Object> result) {
        super.handleResult(result);
        if (result != null && result.size() > 1) {
            String rspCode = result.get(0).toString();
            String rspMessage = result.get(1).toString();
            if ("000000".equals(rspCode)) {
                String bindState = result.get(2).toString();
                // State 1 hands over to the bank query and 2 hides the binding button. Any other
                // value, including unexpected codes, shows the button with the apply text.
                if ("1".equals(bindState)) {
                    AccountInfoActivity.startBankQuery(this.infoActivity);
                } else if ("2".equals(bindState)) {
                    this.infoActivity.bindingStatusText.setText(R.string.label_status_in_binding);
                    this.infoActivity.bindingStatusText.setTextColor(Color.RED);
                    this.infoActivity.bindingButton.setVisibility(View.GONE);
                } else {
                    this.infoActivity.bindingStatusText.setText(R.string.label_status_unbinding);
                    this.infoActivity.bindingStatusText.setTextColor(Color.RED);
                    this.infoActivity.bindingButton.setText(R.string.t_btn_binding_apply);
                    this.infoActivity.bindingButton.setVisibility(View.VISIBLE);
                }
            } else {
                // Both the status and account texts show the failure label, and the toast repeats
                // the message with the code in full-width brackets.
                this.infoActivity.bindingStatusText.setText(R.string.label_status_query_failre);
                this.infoActivity.bindingStatusText.setTextColor(Color.RED);
                this.infoActivity.bankAccountText.setText(R.string.label_status_query_failre);
                this.infoActivity.bankAccountText.setTextColor(Color.RED);
                this.infoActivity.bindingButton.setVisibility(View.GONE);
                this.infoActivity.showToastText(String.valueOf(rspMessage) + "（" + rspCode + "）");
            }
            // These run after every branch, including right after startBankQuery has been called.
            this.infoActivity.loadingLayout.setVisibility(View.GONE);
            this.infoActivity.accountInfoLayout.setVisibility(View.VISIBLE);
        }
    }
}
