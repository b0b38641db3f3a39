/*
 * Fetches the user's linked bank account in the background and shows the result on
 * AccountInfoActivity. queryBankInfo calls AccountService and packs the outcome into a
 * SparseArray: key 0 holds the response code, key 1 the message and, on success, key 2 the
 * AccountBankInfo. handleResult reads that same layout and writes straight into the activity's
 * view fields. Either way it swaps the loading layout for the account info layout.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.AccountBankInfo;
import com.evlevio.bestpaycsclient.service2.AccountService;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.ResponseParser3;

final class AccountBankInfoTask extends BaseProgressTask {
	/**
	 * Screen whose public view fields handleResult writes. It also supplies the Application used
	 * to build the service client.
	 */
	final AccountInfoActivity activity;

	public AccountBankInfoTask(AccountInfoActivity activity, BaseActivity context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The params are ignored; the query takes the user info stored in the service client.
		return queryBankInfo();
	}

	/**
	 * 账户银行信息查询
	 */
	private SparseArray<Object> queryBankInfo() {
		SparseArray<Object> result = new SparseArray<Object>();

		AccountService serviceClient = null;
		try {
			serviceClient = new AccountService(activity.getApplication());
			String response = serviceClient.queryAccountBankInfoJson(serviceClient.getUserInfo());
			result = ResponseParser3.parseResponseCodes(response);
			// "000000" is the only code treated as success; any other server code and message pass
			// through unchanged.
			if ("000000".equals(result.get(0))) {
				AccountBankInfo accountBank = ResponseParser3.parseBankAccount(response);
				if (accountBank != null) {
					result.put(2, accountBank);
				} else {
					// A success code with no parsable account becomes local failure 091101, so
					// handleResult takes the error branch and never reads a missing key 2.
					result.put(0, "091101");
					result.put(1, "数据返回错误");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception overwrites keys 0 and 1 with 091102, so the caller always sees a
			// non-success code.
			result.put(0, "091102");
			result.put(1, "未知错误");
		}

		return result;
	}

	@Override
	protected final void handleResult(SparseArray<Object> result) {
		super.handleResult(result);
		// Results with fewer than two entries are ignored, which leaves the loading layout
		// visible.
		if (result != null && result.size() > 1) {
			String code = result.get(0).toString();
			String message = result.get(1).toString();
			if ("000000".equals(code)) {
				AccountBankInfo accountBank = ((AccountBankInfo) result.get(2));
				// Concatenating with "" turns a null bank name into the text "null" instead of
				// passing null to setText.
				String bankName = "" + accountBank.getBankName();
				String accountNo = accountBank.getAcctCode();
				// Passes start 4 and end length minus 4, so a 16-digit number gives the range 4 to
				// 12, leaving the first and last four digits outside it.
				String account = CommonUtils.maskRange(accountNo, 4, accountNo.length() - 4);

				activity.bindingStatusText.setText(bankName);
				activity.bankAccountText.setText(account);
				activity.bindingButton.setText(R.string.t_btn_binding_settings);
				activity.bindingButton.setVisibility(View.GONE);
			} else {
				// On failure both text fields show the query-failed label in red.
				activity.bindingStatusText.setText(R.string.label_status_query_failre);
				activity.bindingStatusText.setTextColor(Color.RED);
				activity.bankAccountText.setText(R.string.label_status_query_failre);
				activity.bankAccountText.setTextColor(Color.RED);
				activity.bindingButton.setVisibility(View.GONE);

				// The toast shows the message with the code in full-width brackets, e.g.
				// "未知错误（091102）".
				activity.showToastText(message + "（" + code + "）");
			}
			activity.loadingLayout.setVisibility(View.GONE);
			activity.accountInfoLayout.setVisibility(View.VISIBLE);
		}
	}
}
