/*
 * Performs a withdrawal in two server calls and reports the outcome in a dialog. The background
 * step first asks for a random number and signs the password with it and the staff code. It then
 * sends a TransferParameter with OPERTYPE 2 for the amount, but stops before that second call if
 * the task was cancelled. The returned SparseArray holds the code and message at keys 0 and 1 and
 * the AccountWithdrawInfo at key 2. handleResult stores that info on the activity and builds a
 * success summary, or shows a failure dialog whose text comes from ResponseCodes.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.constants.ResponseCodes;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.entity.AccountWithdrawInfo;
import com.evlevio.bestpaycsclient.entity.request.parameters.TransferParameter;
import com.evlevio.bestpaycsclient.service2.AccountService;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.MessageDialog;

final class AccountWithdrawTask extends BaseProgressTask {
    final AccountWithdrawDepositActivity withdrawActivity;

    public AccountWithdrawTask(AccountWithdrawDepositActivity withdrawActivity, BaseActivity baseActivity, String message) {
        super(baseActivity, message);
        this.withdrawActivity = withdrawActivity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return doWithdraw(params);
    }

    private SparseArray<Object> doWithdraw(Object... params) {
        SparseArray<Object> result = new SparseArray<>();
        try {
            // params must carry the amount at index 0 and the plain password at index 1, both as
            // Strings; anything else ends in the catch block.
            String amount = (String) params[0];
            String password = (String) params[1];
            AccountService accountClient = new AccountService(this.withdrawActivity.getApplication());
            UserInfo userInfo = accountClient.getUserInfo();
            String staffCode = userInfo.getStaffCode();
            // The random number in this reply is needed to build the signed password, so this call
            // must come first. A non-success code here skips the withdrawal entirely.
            String rsp = accountClient.requestEncryptionDigits(staffCode, "0001");
            result = ResponseParser.parseXmlResponseStatus(rsp);
            if ("000000".equals(result.get(0))) {
                String encPwd = CommonUtils.buildSign(staffCode, password, ResponseParser.getXmlTagValue(rsp, "RANDNUM"));
                TransferParameter request = new TransferParameter();
                request.ACCTTYPE = "0001";
                request.AGENTCODE = userInfo.getCustCode();
                request.OPERTYPE = "2";
                // A millisecond timestamp serves as the order sequence for this request.
                request.ORDERSEQ = CommonUtils.timestampWithMillis();
                request.PASSWORD = encPwd;
                request.STAFFCODE = userInfo.getStaffCode();
                request.TXNAMOUNT = amount;
                // Checking cancellation just before the account call means a cancelled task never
                // sends the withdrawal and instead returns 091121 with its fixed message.
                if (isCancelled()) {
                    result.put(0, "091121");
                    result.put(1, "\u5145\u503c\u5df2\u7ecf\u53d6\u6d88");
                } else {
                    // The activity's cancelable flag is set only once the request is about to go
                    // out.
                    this.withdrawActivity.cancelable = true;
                    String manageResponse = accountClient.manageAccount(userInfo, request);
                    result = ResponseParser.parseXmlResponseStatus(manageResponse);
                    if ("000000".equals(result.get(0))) {
                        AccountWithdrawInfo accountWithdrawInfo = ResponseParser.parseAccountManagesInfo(manageResponse);
                        if (accountWithdrawInfo == null || !accountWithdrawInfo.isValid()) {
                            result.put(0, "091102");
                            result.put(1, "\u672a\u77e5\u9519\u8bef");
                        } else {
                            // An empty handle amount becomes 0, so the success dialog always has a
                            // value to format.
                            if (TextUtils.isEmpty(accountWithdrawInfo.getHandleAmount())) {
                                accountWithdrawInfo.setHandleAmount("0");
                            }
                            result.put(2, accountWithdrawInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from the casts, the server calls or parsing all collapse into 091102 with
            // the fixed message, written into whichever array result holds at that point.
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
            // The loading bar is hidden for every result with two or more entries, whether it
            // succeeded or not.
            if (View.INVISIBLE != this.withdrawActivity.loadingBar.getVisibility()) {
                this.withdrawActivity.loadingBar.setVisibility(View.INVISIBLE);
            }
            String rspCode = (String) result.get(0);
            String rspMessage = (String) result.get(1);
            if ("000000".equals(rspCode)) {
                this.withdrawActivity.accountProfile = (AccountWithdrawInfo) result.get(2);
                MessageDialog dialog = DialogBuilder.create(this.withdrawActivity.getApplicationContext(), this.withdrawActivity.getSupportFragmentManager()).setTitle(R.string.title_account_withdraw_succeed);
                AccountWithdrawInfo withdrawInfo = this.withdrawActivity.accountProfile;
                // The label array must have at least three entries. labels[0] precedes the order
                // sequence, labels[1] the formatted transaction amount and labels[2] the formatted
                // handle amount, one per line.
                String[] labels = this.withdrawActivity.getResources().getStringArray(R.array.account_withdraw_message_label);
                StringBuilder message = new StringBuilder();
                message.append(labels[0]).append(withdrawInfo.getOrderSeq()).append("\n").append(labels[1]).append(CommonUtils.formatAmount(withdrawInfo.getTxnAmount()))
                        .append("\n").append(labels[2]).append(CommonUtils.formatAmount(withdrawInfo.getHandleAmount()));
                dialog.setMessage(message.toString()).setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL).setPositiveButton(R.string.continue_withdraw).setNegativeButton(R.string.go_back).setTag("account_widthdraw_succeed").show();
                return;
            }
            // resolveRspMessage builds the text from the code, the server message and AWD as its
            // third argument, and the result is shown as is.
            String failureMessage = ResponseCodes.resolveRspMessage(rspCode, rspMessage, "AWD");
            DialogBuilder.create(this.withdrawActivity.getApplicationContext(), this.withdrawActivity.getSupportFragmentManager()).setTitle(R.string.title_account_withdraw_failure).setMessage(failureMessage).setPositiveButton(R.string.continue_withdraw).setNegativeButton(R.string.go_back).setTag("account_widthdraw_failure").show();
        }
    }
}
