/*
 * Loads the user's balance and bound bank account for the transfer confirmation screen, then
 * adjusts its payment-method controls. doInBackground runs two service queries in sequence and
 * writes their parsed entities straight into the activity's accountEntity and bankEntity fields.
 * It returns a SparseArray whose key 0 holds a status code and key 1 a message. handleResult reads
 * those activity fields, not the returned entries, to label the balance and bank options and to
 * pick payType.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.FundAccountItem;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.service2.AccountService;
import com.evlevio.bestpaycsclient.service2.BalanceService;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.util.ViewUtils;

public final class AccountBalanceQueryTask extends BaseProgressTask {

    /**
     * Screen whose fields this task fills in the background and reads again on completion.
     */
    final TransfersConfirmActivity activity;

    public AccountBalanceQueryTask(TransfersConfirmActivity transfersConfirmActivity, BaseActivity baseActivity, String message) {
        super(baseActivity, message);
        activity = transfersConfirmActivity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return this.queryBalance();
    }


    private SparseArray<Object> queryBalance() {

        SparseArray<Object> result = new SparseArray<>();
        try {
            // Both entities are cleared first, so a failed query leaves null and handleResult
            // hides or skips that option instead of showing stale data.
            activity.accountEntity = null;
            activity.bankEntity = null;


            BalanceService balanceService = new BalanceService(activity.getApplication());
            UserInfo userInfo = balanceService.getUserInfo();
            String responseStr = balanceService.queryBalance(userInfo);
            result = ResponseParser.parseXmlResponseStatus(responseStr);
            // Account info is parsed only for a "000000" status; any other code leaves
            // accountEntity null.
            if ("000000".equals(result.get(0))) {

                activity.accountEntity = ResponseParser.parseAccountInfo(responseStr,
                        userInfo.getBankMode());

            }


            AccountService accountService = new AccountService(activity.getApplication());
            String responseFromServer = accountService.queryAccountBankInfo(accountService.getUserInfo());
            // This replaces the balance query's status, so the returned code reflects only the
            // bank query.
            result = ResponseParser.parseXmlResponseStatus(responseFromServer);
            if ("000000".equals(result.get(0))) {

                activity.bankEntity = ResponseParser.parseAccountBankInfo(responseFromServer);
                // A bank entity that is missing or fails isValid is discarded, and the status is
                // rewritten to the generic error even though the server reported success.
                if (activity.bankEntity != null && activity.bankEntity.isValid()) {

                    result.put(2, activity.accountEntity);
                    result.put(3, activity.bankEntity);
                } else {

                    activity.bankEntity = null;
                    result.put(0, "091102");
                    result.put(1, "未知错误");
                }
            }

        } catch (Exception e) {
            // Any exception yields the generic error pair in keys 0 and 1; entity fields already
            // set before the failure stay set.
            result.put(0, "091102");
            result.put(1, "未知错误");
            Log.e("BestPayEEClient", "未知错误", e);
        }
        return result;
    }


    @Override
    protected final void handleResult(SparseArray<Object> results) {
        super.handleResult(results);
        // Fewer than two entries means there is no status and message pair to act on.
        if (results == null || results.size() <= 1 || isCancelled()) {
            return;
        }

        String bindCard = activity.userInfo.getBindCard();

        FundAccountItem item = activity.accountEntity == null ? null
                : activity.accountEntity.getFundAccountItems().get("0001");
        if (item != null) {
            activity.balance = CommonUtils.formatAmount(item.getBalance());

            activity.balanceButton.setText(ViewUtils.buildColoredText(activity.getResources()
                            .getString(R.string.balance_trans) + "(余额:",
                    CommonUtils.formatAmount(item.getBalance()), "元)", "#ea0101"));

            // Compares numerically, e.g. amount "50" against balance "30.00": 50 > 30, so when
            // bindCard is "1" the balance option is disabled and bank card ("002") is preselected.
            // Without a bound card nothing changes here.
            if (Double.parseDouble(activity.amount) > Double.parseDouble(CommonUtils
                    .formatAmount(item.getBalance()))) {
                if ("1".equals(bindCard)) {
                    activity.balanceButton.setClickable(false);
                    activity.bankButton.setChecked(true);
                    activity.payType = "002";
                }

            } else {
                activity.balanceButton.setClickable(true);
                activity.balanceButton.setChecked(true);
                activity.payType = "001";
            }
        }
        if ("1".equals(bindCard) && activity.bankEntity != null) {

            String accountCode = activity.bankEntity.getAcctCode();
            // Keeps only the last four characters, e.g. "6222001234" becomes "1234"; a null code
            // or one of four characters or fewer is passed on unchanged.
            if (accountCode != null && accountCode.length() > 4) {
                accountCode = activity.bankEntity.getAcctCode().substring(
                        accountCode.length() - 4);
            }

            activity.bankNameView.setText(ViewUtils.buildColoredText(activity.bankEntity.getBankName()
                            + "(尾号",
                    accountCode, ")", "#ea0101"));

        } else {
            // Without a bound card and bank info, the bank option is hidden entirely.
            activity.bankButton.setVisibility(View.GONE);
            activity.bankNameView.setVisibility(View.GONE);
        }
    }
}
