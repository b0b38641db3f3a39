/*
 * Re-checks the user's password to unlock the app, using the same random-number and verify
 * requests as LoginTask but storing no user data. onPreExecute shows a progress dialog tagged
 * loading, and verifyUnlock runs both requests on a worker thread. onPostExecute dismisses that
 * dialog and then either resets the application timestamp and closes the lock screen, or shows a
 * locked-account or failure dialog. Results hold the code at key 0 and the message at key 1.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.os.AsyncTask;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.BestPayApplication;
import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.entity.request.parameters.DeviceVerifyParameter;
import com.evlevio.bestpaycsclient.service2.AuthService;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.ResponseParser2;
import com.evlevio.bestpaycsclient.view.DialogBuilder;
import com.evlevio.bestpaycsclient.view.ProgressDialogBuilder;
import com.evlevio.bestpaycsclient.view.ProgressDialogFragment;

final class UnlockVerifyTask extends AsyncTask {
	final LockActivity activity;

	private UnlockVerifyTask(LockActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored. This constructor is the one reachable from outside the class.
	 */
	UnlockVerifyTask(LockActivity activity, byte unused) {
		this(activity);
	}

	private SparseArray<Object> verifyUnlock(Object... params) {
		SparseArray<Object> response = new SparseArray<Object>();
		try {
			// PASSWORD is replaced by the value signed with the server's random number, so the
			// parameter object holds the signed form afterwards.
			DeviceVerifyParameter auth = (DeviceVerifyParameter) params[0];
			AuthService authService = new AuthService(activity.getApplication());

			// 0 加密随机数
			String encodeResponse = authService.requestEncryptionDigits(auth.STAFFCODE, "0002");
			response = ResponseParser2.parseResponse(encodeResponse);
			// A failed first request returns its parsed code and message without sending the
			// verify request.
			if (!"000000".equals(response.get(0))) {
				return response;
			}
			// 从返回报文中获取加密随机数
			String randNum = ResponseParser2.getResponseField(encodeResponse, "RANDNUM");
			auth.PASSWORD = CommonUtils.buildSign(auth.STAFFCODE, auth.PASSWORD, randNum);

			// 1 鉴权验证接口
			String verifyResponse = authService.verifyAuth(auth);
			// The verify response alone decides the outcome. There is no cancellation check and no
			// user parsing here.
			response = ResponseParser2.parseResponse(verifyResponse);
		} catch (Exception e) {
			// Any exception becomes code 091102 with an unknown-error message.
			e.printStackTrace();
			response.put(0, "091102");
			response.put(1, "未知错误");
		}
		return response;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return verifyUnlock(params);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object result) {
		SparseArray<Object> response = (SparseArray<Object>) result;
		super.onPostExecute(response);
		activity.dismissDialog("loading");

		if (response != null && response.size() > 0) {
			String code = (String) response.get(0);
			String message = (String) response.get(1);
			if ("000000".equals(code)) {
				((BestPayApplication) activity.getApplication()).resetTimestamp();
				// Clears the typed password before the lock screen is finished.
				activity.passwordInput.setPasswordText("");
				activity.finish();
			} else if ("002136".equals(code) || "002137".equals(code)) {
				DialogBuilder.createBuilder(activity.getApplicationContext(), activity.getSupportFragmentManager())
						.setTitleRes(R.string.title_account_is_locked).setMessage(message)
						.setPositiveButton(R.string.confirm).setTag("password_error_locked").show();
			} else {
				DialogBuilder.createBuilder(activity.getApplicationContext(), activity.getSupportFragmentManager())
						.setTitleRes(R.string.title_unlock_failure).setMessage(message + "（" + code + "）")
						.setPositiveButton(R.string.confirm).setTag("unlock_failure").show();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		((ProgressDialogBuilder) ProgressDialogFragment.newBuilder(activity.getApplicationContext(), activity.getSupportFragmentManager())
				.setMessage("解锁中...").setTag("loading")).show();
	}

}
