/*
 * Runs a balance query and then a bank-account query in the background, then either hands both
 * results to the withdraw activity or shows a retry dialog on the UI thread. The background step
 * fills a SparseArray: key 0 holds a response code and key 1 a message. On success it also holds
 * the bank info at key 2 and the balance at key 3, and handleResult reads the same keys back. The
 * bank query only runs after the balance query has returned 000000.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.AccountBalanceInfo;
import com.evlevio.bestpaycsclient.entity.AccountBankInfo;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.service2.AccountService;
import com.evlevio.bestpaycsclient.service2.BalanceService;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.view.DialogBuilder;

final class AccountBalanceBankTask extends BaseProgressTask {
    final AccountWithdrawDepositActivity withdrawActivity;

    public AccountBalanceBankTask(AccountWithdrawDepositActivity withdrawActivity, BaseActivity baseActivity) {
        super(baseActivity);
        this.withdrawActivity = withdrawActivity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return queryBalanceAndBank();
    }

    private SparseArray<Object> queryBalanceAndBank() {
        SparseArray<Object> result = new SparseArray<>();
        try {
            BalanceService balanceService = new BalanceService(this.withdrawActivity.getApplication());
            UserInfo userInfo = balanceService.getUserInfo();
            String rsp = balanceService.queryBalance(userInfo);
            result = ResponseParser.parseXmlResponseStatus(rsp);
            if ("000000".equals(result.get(0))) {
                AccountBalanceInfo accountInfo = ResponseParser.parseAccountInfo(rsp, userInfo.getBankMode());
                String bankResponse = new AccountService(this.withdrawActivity.getApplication()).queryAccountBankInfo(userInfo);
                // Replacing result again means a failing bank query reports its own code and
                // message, and the parsed balance is dropped. For example, balance 000000 followed
                // by a bank failure shows the bank's code in the dialog.
                result = ResponseParser.parseXmlResponseStatus(bankResponse);
                if ("000000".equals(result.get(0))) {
                    AccountBankInfo bankInfo = ResponseParser.parseAccountBankInfo(bankResponse);
                    // A bank reply with a success code but unusable content is turned into the
                    // 091102 error, so handleResult never gets a 000000 result without bankInfo at
                    // key 2.
                    if (bankInfo == null || !bankInfo.isValid()) {
                        result.put(0, "091102");
                        result.put(1, "\u672a\u77e5\u9519\u8bef");
                    } else {
                        result.put(2, bankInfo);
                        result.put(3, accountInfo);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception lands here, and keys 0 and 1 are overwritten in whichever array result
            // points to at that moment.
            result.put(0, "091102");
            result.put(1, "\u672a\u77e5\u9519\u8bef");
            Log.e("BestPayEEClient", "\u672a\u77e5\u9519\u8bef", e);
        }
        return result;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The bar is shown and the withdraw form hidden until the queries finish; handleResult
        // never makes the form visible again on a failure code.
        if (this.withdrawActivity.loadingBar.getVisibility() != View.VISIBLE) {
            this.withdrawActivity.loadingBar.setVisibility(View.VISIBLE);
        }
        if (View.INVISIBLE != this.withdrawActivity.withdrawLayout.getVisibility()) {
            this.withdrawActivity.withdrawLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected final void handleResult(SparseArray<Object> result) {
        super.handleResult(result);
        if (result != null && result.size() >= 2) {
            if (View.INVISIBLE != this.withdrawActivity.loadingBar.getVisibility()) {
                this.withdrawActivity.loadingBar.setVisibility(View.INVISIBLE);
            }
            String rspCode = (String) result.get(0);
            String rspMessage = (String) result.get(1);
            if ("000000".equals(rspCode)) {
                this.withdrawActivity.bankInfo = (AccountBankInfo) result.get(2);
                this.withdrawActivity.accountQueryResult = (AccountBalanceInfo) result.get(3);
                AccountWithdrawDepositActivity.showBankInfo(this.withdrawActivity, this.withdrawActivity.bankInfo, this.withdrawActivity.accountQueryResult);
                return;
            }
            // The message is shown as text followed by the code in full-width brackets, so message
            // M with code 091102 becomes M（091102）. String.valueOf prints null when key 1 is
            // missing.
            DialogBuilder.create(this.withdrawActivity.getApplicationContext(), this.withdrawActivity.getSupportFragmentManager()).setTitle(R.string.title_query_account_bank_info_failure).setMessage(String.valueOf(rspMessage) + "（" + rspCode + "）").setPositiveButton(R.string.continue_query).setNegativeButton(R.string.go_back).setTag("query_account_bank_info_failre").show();
        }
    }
}
