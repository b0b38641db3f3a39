/*
 * Loads the fund-account recharge screen's data with two chained requests on a background thread:
 * a balance query, then a bank-card query sent only when the first returns "000000". Results
 * travel in a SparseArray keyed 0 for the response code, 1 for the message, 2 for the bank info
 * and 3 for the balance info. onPreExecute shows the activity's progress bar and hides its
 * recharge layout. handleResult hides the bar again, then either stores both entities on the
 * activity and renders them, or shows a failure dialog offering to query again.
 */
package com.evlevio.bestpaycsclient.activity.account.recharge;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.constants.ResponseCodes;
import com.evlevio.bestpaycsclient.entity.AccountBalanceInfo;
import com.evlevio.bestpaycsclient.entity.AccountBankInfo;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.service2.AccountService;
import com.evlevio.bestpaycsclient.service2.BalanceService;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.view.DialogBuilder;

/**
 * 账户余额信息查询|银行卡信息查询
 *
 */
final class FundAccountBalanceTask extends BaseProgressTask {

	/**
	 * The owning screen: the task reads its application and views, and writes bankInfo and
	 * accountInfo back onto it.
	 */
	final FundAccountRechargeActivity rechargeActivity;

	public FundAccountBalanceTask(final FundAccountRechargeActivity rechargeActivity, final BaseActivity activity) {
		super(activity);
		this.rechargeActivity = rechargeActivity;
	}

	/**
	 * Returns the status of the last request made, so a failed balance query yields its own code
	 * and message and the bank query is never sent.
	 */
	private SparseArray<Object> queryAccountInfo() {
		SparseArray<Object> data = new SparseArray<Object>();
		try {
			BalanceService balanceService = new BalanceService(this.rechargeActivity.getApplication());
			UserInfo userInfo = balanceService.getUserInfo();
			String responseString = balanceService.queryBalance(userInfo);
			String logString = "AccountBalanceAndBankInfoQueryTask<余额查询接口>--Response:\n" + responseString;
			data = ResponseParser.parseXmlResponseStatus(responseString);
			if ("000000".equals(data.get(0))) {
				AccountBalanceInfo account = ResponseParser.parseAccountInfo(responseString, userInfo.getBankMode());
				AccountService accountService = new AccountService(this.rechargeActivity.getApplication());
				responseString = accountService.queryAccountBankInfo(userInfo);
				logString = "AccountBankInfoQueryTask<账户银行信息查询接口>--Response：\n" + responseString;
				// The balance status is overwritten here, so the parsed account survives only in
				// the local variable until it is stored at key 3.
				data = ResponseParser.parseXmlResponseStatus(responseString);
				if ("000000".equals(data.get(0))) {
					AccountBankInfo bank = ResponseParser.parseAccountBankInfo(responseString);
					// A "000000" status with a missing or invalid bank payload becomes the local
					// "091123" error, which asks the user to check whether a card is bound.
					if (bank != null && bank.isValid()) {
						data.put(2, bank);
						data.put(3, account);
					} else {
						data.put(0, "091123");
						data.put(1, "请检查是否已绑卡，获取银行卡信息异常。");
					}
				}
			}
		} catch (Exception e) {
			// Any exception in either request or parse ends as "091102" "unknown error", keeping
			// any keys already set.
			data.put(0, "091102");
			data.put(1, "未知错误");
			Log.e("BestPayEEClient", "未知错误", e);
		}
		return data;
	}

	@Override
	protected final void handleResult(SparseArray<Object> data) {
		super.handleResult(data);
		// Arrays with fewer than two entries, such as an empty one, are ignored, so neither the
		// progress bar nor a dialog changes.
		if ((data != null) && (data.size() > 1)) {
			if (View.INVISIBLE != this.rechargeActivity.progressBar.getVisibility()) {
				this.rechargeActivity.progressBar.setVisibility(View.INVISIBLE);
			}
			String responseCode = (String) data.get(0);
			String message = (String) data.get(1);
			if ("000000".equals(responseCode)) {
				this.rechargeActivity.bankInfo = (AccountBankInfo) data.get(2);
				this.rechargeActivity.accountInfo = (AccountBalanceInfo) data.get(3);
				// updates recharge ui
				FundAccountRechargeActivity.showBankInfo(this.rechargeActivity, this.rechargeActivity.bankInfo, this.rechargeActivity.accountInfo);
			} else {
				// Non-success codes are mapped through ResponseCodes with an empty prefix, and the
				// code is appended in full-width parentheses, e.g. "…（091123）".
				message = ResponseCodes.resolveRspMessage(responseCode, message, "");
				DialogBuilder.create(this.rechargeActivity.getApplicationContext(), this.rechargeActivity.getSupportFragmentManager())
						.setTitle(R.string.title_query_account_balance_and_bank_info_failure)
						.setMessage(message + "（" + responseCode + "）")
						.setPositiveButton(R.string.continue_query).setNegativeButton(R.string.go_back).setNotCancelable()
						.setTag("query_account_bank_info_failre").showAllowingStateLoss();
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
		// Removes a failure dialog left by an earlier attempt so that a retry does not show a
		// second dialog under the same tag.
		this.rechargeActivity.dismissDialog("query_account_bank_info_failre");
	}
}
