/*
 * Resets the login password in the background and reports the outcome in a dialog. onPreExecute
 * shows a progress dialog tagged LOADING, and doInBackground calls resetPassword on a worker
 * thread. onPostExecute then dismisses that tag and shows a success or failure dialog. The request
 * uses the activity's custCode, staffCode and newPassword fields plus the phone given to the
 * constructor. The status is written back into the activity's staffCodeText and custCodeText
 * fields.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.os.AsyncTask;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.constants.PayConfig;
import com.evlevio.bestpaycsclient.service2.AccountRequestBuilder;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.ProgressDialogBuilder;
import com.evlevio.bestpaycsclient.view.ProgressDialogFragment;

final class FindLoginPswTask extends AsyncTask {
	final FindLoginPswConfirmActivity activity;
	private String phone;

	public FindLoginPswTask(FindLoginPswConfirmActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	/**
	 * Returns the array from parseJsonStatus. Any exception, including one from parsing, is turned
	 * into code 091102 at key 0 and an unknown-error message at key 1, so onPostExecute still gets
	 * two entries.
	 */
	private SparseArray<Object> resetPassword() {
		SparseArray<Object> sparse = new SparseArray<Object>();
		String response = "";
		try {
			AccountRequestBuilder acctManager = new AccountRequestBuilder(activity.getApplication());
			// newPassword is passed in two argument slots. The empty strings and fixed codes are
			// sent as they stand.
			response = acctManager.resetPassword(PayConfig.terminalId, "", activity.custCode, activity.staffCode, "",
					activity.newPassword, activity.newPassword, "0002", "01", phone);
			sparse = ResponseParser.parseJsonStatus(response);
		} catch (Exception e) {
			sparse.put(0, "091102");
			sparse.put(1, "未知错误");
		}
		return sparse;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return resetPassword();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object result) {
		SparseArray<Object> response = (SparseArray<Object>) result;
		activity.dismissDialog("LOADING");

		// A result with fewer than two entries shows no dialog; only the progress dialog is
		// dismissed.
		if (response != null && response.size() > 1) {
			// staffCodeText receives key 0 and custCodeText receives key 1. Key 0 equal to 000000
			// is the success case; otherwise the dialog shows key 1 followed by key 0 in
			// full-width brackets.
			activity.staffCodeText = (String) response.get(0);
			activity.custCodeText = (String) response.get(1);
			if (activity.staffCodeText.equals("000000")) {
				DialogBuilder.createBuilder(activity.getApplicationContext(), activity.getSupportFragmentManager())
						.setTitle("找回登录密码成功").setMessage("登陆密码已重置,请使用新密码登陆！")
						.setPositiveButton(R.string.confirm).setTag("DIALOG_SUCCESS").show();
			} else {
				DialogBuilder.createBuilder(activity.getApplicationContext(), activity.getSupportFragmentManager())
						.setTitle("找回登录密码失败").setMessage(activity.custCodeText + "（" + activity.staffCodeText + "）")
						.setPositiveButton(R.string.confirm).setTag("EDIT_FAIL_DIALOG").show();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		((ProgressDialogBuilder) ProgressDialogFragment.newBuilder(activity.getApplicationContext(), activity.getSupportFragmentManager())
				.setMessage("处理中...").setTag("LOADING")).show();
	}

}
