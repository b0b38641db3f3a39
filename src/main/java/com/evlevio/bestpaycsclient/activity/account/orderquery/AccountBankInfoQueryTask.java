/*
 * Loads the user's bound bank account and balance in the background and fills
 * AccountRefundActivity's views with them. doInBackground runs two service calls in order: a
 * balance query, then a bank account query only if the balance query returns code 000000. Each
 * step's parsed status replaces the shared result array. Keys 0 and 1 carry the response code and
 * message, and keys 2 and 3 hold the AccountBankInfo and AccountBalanceInfo on success.
 * onPreExecute hides the withdraw form behind the progress bar, and handleResult either reveals
 * the form or shows a retry dialog.
 */
package com.evlevio.bestpaycsclient.activity.account.orderquery;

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
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.util.ViewUtils;
import com.evlevio.bestpaycsclient.view.DialogBuilder;

final class AccountBankInfoQueryTask extends BaseProgressTask {
	/**
	 * Target activity; handleResult and displayBankInfo write its views and its accountInfo,
	 * bankInfo and accountType fields.
	 */
	final AccountRefundActivity activity;

	public AccountBankInfoQueryTask(AccountRefundActivity activity, BaseActivity host) {
		super(host);
		this.activity = activity;
	}
	
	private SparseArray<Object> queryAccountBankInfo() {
		SparseArray<Object> result = new SparseArray<Object>();
		try {
			BalanceService balanceService = new BalanceService(activity.getApplication());
			UserInfo userInfo = balanceService.getUserInfo();
			String balanceResponse = balanceService.queryBalance(userInfo);
			// A non-000000 code here is returned as it is, so the balance query's own message
			// reaches the failure dialog.
			result = ResponseParser.parseXmlResponseStatus(balanceResponse);
			String strResponseCode = (String)result.get(0);
			if ("000000".equals(strResponseCode)) {
				AccountBalanceInfo accountInfo = ResponseParser.parseAccountInfo(
		    			balanceResponse, userInfo.getBankMode());
		    	AccountService accountService = new AccountService(activity.getApplication());
		    	final String accountBankInfoResponse = accountService
		    			.queryAccountBankInfo(userInfo);
				result = ResponseParser.parseXmlResponseStatus(accountBankInfoResponse);
				strResponseCode = (String) result.get(0);
				if ("000000".equals(strResponseCode)) {
					AccountBankInfo accountBankInfo = ResponseParser
							.parseAccountBankInfo(accountBankInfoResponse);
					if (accountBankInfo != null && accountBankInfo.isValid()) {
						// Keys 2 and 3 are filled only on this path, and key 0 already holds
						// 000000 from the bank response, which is the condition handleResult
						// checks before reading them.
						result.put(2, accountBankInfo);
						result.put(3, accountInfo);
					} else {
						// A successful response with no usable account info becomes the generic
						// failure code 091102, so the caller shows the retry dialog instead of
						// empty fields.
						result.put(0, "091102");
						result.put(1, "未知错误");
					}
				}
			}
		} catch (Exception e) {
			// Any exception, including one thrown after result was reassigned, overwrites keys 0
			// and 1 in whichever array result holds at that moment.
			result.put(0, "091102");
			result.put(1, "未知错误");
			Log.e("BestPayEEClient", "未知错误", e);
		}
		return result;
	}

	@Override
	protected final void handleResult(SparseArray<Object> result) {
		super.handleResult(result);
		// Fewer than two entries means there is no code and message to show, so nothing changes
		// and the progress bar stays as onPreExecute left it.
		if (result == null || result.size() < 2) {
			return;
		}
    	// 4 is View.INVISIBLE; the spinner is hidden on every outcome that gets past the size
    	// check.
    	final int size =4;
    	if (size != activity.progressBar.getVisibility()) {
    		activity.progressBar.setVisibility(size);
    	}
    	final String strResponseCode = (String) result.get(0);
		String strResponseMessage = (String) result.get(1);
    	if ("000000".equals(strResponseCode)) {
    		activity.accountInfo = (AccountBankInfo)result.get(2);
    		// bankInfo must be set before displayBankInfo runs, because that method checks it to
    		// decide whether to show the refund amount.
    		activity.bankInfo = (AccountBalanceInfo) result.get(3);
    		displayBankInfo(activity.accountInfo);
    		if (View.INVISIBLE != activity.progressBar.getVisibility()) {
    			activity.progressBar.setVisibility(View.INVISIBLE);
    		}
    		if (activity.withdrawLayout.getVisibility() != View.VISIBLE) {
				activity.withdrawLayout.setVisibility(View.VISIBLE);
			} 
    	} else {
    		// The tag must match the one AccountRefundActivity checks: its onDialogConfirm reruns
    		// this task and its onDialogCancel finishes the screen. The message is the server
    		// message followed by the code in full-width parentheses, e.g. 未知错误（091102）.
    		DialogBuilder.create(activity.getApplicationContext(), activity.getSupportFragmentManager())
        	.setTitle(R.string.title_query_account_bank_info_failure)
        	.setMessage(new StringBuilder(String.valueOf(strResponseMessage)).append("（")
        			.append(strResponseCode)
        			.append("）").toString())
        	.setPositiveButtonText(R.string.continue_query)
        	.setNegativeButtonText(R.string.go_back)
        	.setTag("query_account_bank_info_failre")
        	.showAllowingStateLoss();
    	}
	}
	
	@Override
	protected final SparseArray<Object> doInBackground(Object... params) {
		return queryAccountBankInfo();
	}
	
	private void displayBankInfo(AccountBankInfo accountBankInfo) {
		activity.bankBindingText.setText(accountBankInfo.getBankName());
		String openingAccountName = accountBankInfo.getAcctName();
		// A private flag of "1" yields the 对私 label; any other value, including null, yields 对公.
		activity.accountType = "1".equals(accountBankInfo.getPriFlag()) ? "对私" : "对公";
		activity.flagText.setText("（"+activity.accountType+"）");
		String accountNo = accountBankInfo.getAcctCode();
		// Passes the range 4 to length minus 4 to CommonUtils.maskRange; for a 16-character code
		// that range is 4 to 12.
		activity.cardNumberText.setText(CommonUtils.maskRange(accountNo, 4, accountNo.length()-4));
		// The account holder name goes through the same masking with the range 0 to 1.
		activity.openAccountNameText.setText(CommonUtils.maskRange(openingAccountName, 0, 1));
		if (activity.bankInfo != null) {
			// The shown figure comes from the activity's amount extra, converted by fenToYuan, and
			// not from the balance object; the balance object only decides whether the amount is
			// shown.
			activity.refundShowText.setText(ViewUtils
					.buildColoredText("", CommonUtils.fenToYuan(activity.amount),"元", "#ea0101"));
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// 0 is View.VISIBLE; the spinner shows while the withdraw form is hidden, so the form
		// can't be used until account data has arrived.
		final int size =0;
		if (size != activity.progressBar.getVisibility()) {
    		activity.progressBar.setVisibility(size);
    	}
		if (View.INVISIBLE != activity.withdrawLayout.getVisibility()) {
			activity.withdrawLayout.setVisibility(View.INVISIBLE);
		}
	}
	
}
