/*
 * Loads the iPOS recharge screen's data with the same two chained requests as the fund-account
 * task: a balance query, then a bank-info query sent only after "000000". Here the payload keys
 * are reversed: 2 holds the balance info and 3 holds the bank info. onPreExecute shows the
 * progress bar, hides the recharge layout and dismisses an earlier failure dialog. handleResult
 * hides the bar and either stores both entities and calls showAccountInfo, or shows a failure
 * dialog offering to query again.
 */
package com.evlevio.bestpaycsclient.activity.account.recharge;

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

final class IposAccountBalanceTask extends BaseProgressTask {

	final IposAccountRechargeActivity rechargeActivity;

	public IposAccountBalanceTask(final IposAccountRechargeActivity rechargeActivity, final BaseActivity activity, final String message) {
		super(activity, message);
		this.rechargeActivity = rechargeActivity;
	}

	/**
	 * Returns the last request's status, so a failed balance query stops here with the server's
	 * own code and message.
	 */
	private SparseArray<Object> queryAccountInfo() {
		SparseArray<Object> data = new SparseArray<Object>();
		try {
			BalanceService balanceService = new BalanceService(this.rechargeActivity.getApplication());
			UserInfo userInfo = balanceService.getUserInfo();
			String accountInfoString = balanceService.queryBalance(userInfo);
			String logString = "AccountBalanceAndBankInfoQueryTask<余额查询接口>--Response:\n" + accountInfoString;
			data = ResponseParser.parseXmlResponseStatus(accountInfoString);
			if ("000000".equals(data.get(0))) {
				AccountBalanceInfo account = ResponseParser.parseAccountInfo(accountInfoString, userInfo.getBankMode());
				AccountService accountService = new AccountService(this.rechargeActivity.getApplication());
				// The bank query uses user info re-read from AccountService rather than the
				// instance read from BalanceService.
				userInfo = accountService.getUserInfo();
				String bankInfoString = accountService.queryAccountBankInfo(userInfo);
				logString = "AccountBalanceAndBankInfoQueryTask<账户银行信息查询接口>--Response：\n" + bankInfoString;
				data = ResponseParser.parseXmlResponseStatus(bankInfoString);
				if ("000000".equals(data.get(0))) {
					AccountBankInfo bank = ResponseParser.parseAccountBankInfo(bankInfoString);
					// A success status with a missing or invalid bank payload becomes "091102"
					// "unknown error".
					if (bank != null && bank.isValid()) {
						data.put(2, account);
						data.put(3, bank);
					} else {
						data.put(0, "091102");
						data.put(1, "未知错误");
					}
				}
			}
		} catch (Exception e) {
			// Any exception in either step ends as "091102" "unknown error", keeping any keys
			// already set.
			data.put(0, "091102");
			data.put(1, "未知错误");
			Log.e("BestPayEEClient", "未知错误", e);
		}
		return data;
	}

	@Override
	protected final void handleResult(SparseArray<Object> data) {
		super.handleResult(data);
		// Arrays with fewer than two entries are ignored, and the progress bar stays visible.
		if ((data != null) && (data.size() > 1)) {
			if (View.INVISIBLE != this.rechargeActivity.progressBar.getVisibility()) {
				this.rechargeActivity.progressBar.setVisibility(View.INVISIBLE);
			}
			String responseCode = (String) data.get(0);
			String message = (String) data.get(1);
			if ("000000".equals(responseCode)) {
				this.rechargeActivity.accountInfo = (AccountBalanceInfo) data.get(2);
				this.rechargeActivity.bankInfo = (AccountBankInfo) data.get(3);
				// updates recharge ui
				IposAccountRechargeActivity.showAccountInfo(this.rechargeActivity, this.rechargeActivity.accountInfo, this.rechargeActivity.bankInfo);
			} else {
				// Unlike the fund-account task, the server message is shown as received, without
				// ResponseCodes mapping, followed by the code in full-width parentheses.
				DialogBuilder.create(this.rechargeActivity.getApplicationContext(), this.rechargeActivity.getSupportFragmentManager())
						.setTitle(R.string.title_query_account_balance_and_bank_info_failure).setMessage(message + "（" + responseCode + "）")
						.setPositiveButton(R.string.continue_query).setNegativeButton(R.string.go_back).setTag("query_account_balance_and_bank_info_failre")
						.showAllowingStateLoss();
			}
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return queryAccountInfo();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (View.VISIBLE != this.rechargeActivity.progressBar.getVisibility()) {
			this.rechargeActivity.progressBar.setVisibility(View.VISIBLE);
		}
		if (View.INVISIBLE != this.rechargeActivity.rechargeLayout.getVisibility()) {
			this.rechargeActivity.rechargeLayout.setVisibility(View.INVISIBLE);
		}
		// Dismisses a failure dialog left by a previous attempt so that a retry does not show two
		// dialogs under the same tag.
		rechargeActivity.dismissDialog("query_account_balance_and_bank_info_failre");
	}
}
