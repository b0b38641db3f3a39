/*
 * Requests an SMS verification code for a phone number on behalf of
 * OnlineRegistrationStepFirstActivity. The phone number and send parameter are fixed at
 * construction, and doInBackground sends them and parses the XML status into a code and message
 * array. onPostExecute dismisses the request_SMS dialog and toasts the message. It starts the
 * resend countdown only on success.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.service2.PayRequestClient;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.view.ProgressDialogBuilder;
import com.evlevio.bestpaycsclient.view.ProgressDialogFragment;

final class SmsCodeSendTask extends AsyncTask {

	public SmsCodeSendTask(OnlineRegistrationStepFirstActivity activity, String phoneNumber, String sendParam) {
		this.activity = activity;
		this.phoneNumber = phoneNumber;
		this.sendParam = sendParam;
	}

	private SparseArray<Object> sendSms() {
		SparseArray<Object> result = new SparseArray<Object>();
		try {
			String response = new PayRequestClient(activity.getApplication()).requestSecurityCodeByStaff(this.phoneNumber, sendParam);
			// parseXmlResponseStatus fills slots 0 and 1. On code 000000, slot 1 is overwritten
			// with a fixed success text, so every successful send shows the same toast.
			result = ResponseParser.parseXmlResponseStatus(response);
			if ("000000".equals(result.get(0))) {// 短信验证码接口成功
				result.put(1, "短信下发成功，请注意查收");
			}
		} catch (Exception e) {
			// Any failure yields code 091102 with the unknown-error text, which is toasted without
			// starting the countdown.
			result.put(0, "091102");
			result.put(1, "未知错误");
			Log.e("BestPayEEClient", "SmsVerifyCodeTask", e);
		}
		return result;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// 后台发送短信
		return sendSms();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object result) {
		SparseArray<String> requestResult = (SparseArray<String>) result;
		super.onPostExecute(requestResult);
		activity.dismissDialog("request_SMS");
		if (requestResult.size() >= 2) {
			String errorStyle = requestResult.get(0);
			String desc = requestResult.get(1);

			// The message is toasted for success and failure alike. Only 000000 leads to
			// startCountdown.
			activity.showToastText(desc);
			if ("000000".equals(errorStyle)) {// 短信验证码接口成功
				activity.startCountdown();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		((ProgressDialogBuilder) ProgressDialogFragment.newBuilder(activity.getApplicationContext(), activity.getSupportFragmentManager())
				.setMessage("下发短信中...").setTag("request_SMS")).show();
	}

	final OnlineRegistrationStepFirstActivity activity;
	private String phoneNumber;
	private String sendParam;
}
