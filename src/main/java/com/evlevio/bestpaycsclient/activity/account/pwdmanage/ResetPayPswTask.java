/*
 * Resets the payment password on a background thread and reports the outcome in a dialog.
 * doInBackground calls queryResetPassword, which sends the user's partner, token, customer and
 * staff codes together with the activity's newPassword and smsCode. It returns the status code in
 * slot 0 and the message in slot 1. handleResult stores both on the activity, then shows a success
 * dialog for status "000000" or a failure dialog carrying the server's message.
 */
package com.evlevio.bestpaycsclient.activity.account.pwdmanage;

import android.util.Log;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.service2.AccountRequestBuilder;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.MessageDialog;

/**
 * 找回支付密码（重置支付密码）任务
 */
final class ResetPayPswTask extends BaseProgressTask {
    final FindPayPswConfirmActivity activity;

    public ResetPayPswTask(FindPayPswConfirmActivity activity,
                           BaseActivity baseActivity, String s) {
        super(baseActivity, s);
        this.activity = activity;
    }

    /**
     * The result starts empty. If an exception occurs before parseJsonStatus returns, it gets
     * "091102" and "未知错误" instead, so handleResult still receives two entries to report.
     */
    private SparseArray<Object> queryResetPassword() {
        SparseArray<Object> result;
        result = new SparseArray<Object>();
        try {
            AccountRequestBuilder requestBuilder = new AccountRequestBuilder(activity.getApplication());
            UserInfo userInfo = requestBuilder.getUserInfo();
            // The activity's newPassword fills two argument positions and smsCode comes last. The
            // empty string and the fixed "0001" and "01" are sent as they stand.
            String s = requestBuilder.resetPassword(userInfo.getPrtnCode(), userInfo.getTokenCode(), userInfo.getCustCode(), userInfo.getStaffCode(), "", this.activity.newPassword, this.activity.newPassword, "0001", "01", this.activity.smsCode);
            result = ResponseParser.parseJsonStatus(s);
        } catch (Exception exception) {
            Log.e("BestPayEEClient", "FindPwdTask", exception);
            result.put(0, "091102");
            result.put(1, "未知错误");
        }
        return result;
    }

    @Override
    protected final void handleResult(SparseArray<Object> result) {
        super.handleResult(result);
        // A result with fewer than two entries shows no dialog; only super.handleResult runs for
        // it.
        if (result != null && result.size() > 1) {
            // The status code is kept in lastMobile and the message in lastMessage. Both stay on
            // the activity after this task ends, and the failure dialog shows lastMessage.
            this.activity.lastMobile = (String) result.get(0);
            this.activity.lastMessage = (String) result.get(1);
            if ("000000".equals(this.activity.lastMobile)) {
                MessageDialog successDialog = DialogBuilder
                        .create(activity.getApplicationContext(), activity.getSupportFragmentManager())
                        .titleText("找回支付密码成功")
                        .message("支付密码已重置,交易时请使用新密码！")
                        .confirmRes(R.string.confirm).tag("DIALOG_SUCCESS");
                successDialog.show();
            } else {
                MessageDialog failDialog = DialogBuilder
                        .create(activity.getApplicationContext(), activity.getSupportFragmentManager())
                        .titleText("找回支付密码失败")
                        .message(this.activity.lastMessage)
                        .confirmRes(R.string.confirm).tag("EDIT_FAIL_DIALOG");
                failDialog.show();
            }
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return queryResetPassword();
    }
}
