/*
 * Verifies the customer with an ID card number before a pay-password reset. doInBackground fetches
 * a login-class random number, signs the login password with it and sends the ID card number for
 * checking, leaving the bank-card fields empty. handleResult stores the code and message on
 * FindPayPswActivity and, on "000000", opens FindPayPswConfirmActivity; any other code brings up a
 * failure dialog.
 */
package com.evlevio.bestpaycsclient.activity.account.pwdmanage;

import android.content.Intent;
import android.util.Log;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.service2.AccountRequestBuilder;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.CommonUtils;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.view.DialogBuilder;

/**
 * 找回支付密码：用身份证号和登录密码验证客户信息，通过后进入重置支付密码页面。params 为登录密码、身份证号
 */
final class FindPayPswTask extends BaseProgressTask {
	final FindPayPswActivity activity;

	public FindPayPswTask(FindPayPswActivity activity, BaseActivity baseActivity, String message) {
		super(baseActivity, message);
		this.activity = activity;
	}

	/**
	 * Fewer than two params, or a non-String entry, throws, and the catch returns code "091102"
	 * with a generic message.
	 */
	private SparseArray<Object> verifyCustomer(Object... params) {
		SparseArray<Object> result = new SparseArray<Object>();
		try {
			String loginPassword = (String) params[0];
			String idCardNumber = (String) params[1];
			AccountRequestBuilder requestBuilder = new AccountRequestBuilder(activity.getApplication());
			UserInfo userInfo = requestBuilder.getUserInfo();
			String digits = requestBuilder.requestEncryptionDigits(userInfo.getStaffCode(), "0002");
			result = ResponseParser.parseXmlResponseStatus(digits);
			// Any status other than "000000" from the random-number reply is returned unchanged,
			// without a verification request.
			if ("000000".equals(result.get(0))) {
				// The login password is not sent as typed; it is signed with the staff code and
				// the RANDNUM from this reply.
				String password = CommonUtils.buildSign(userInfo.getStaffCode(), loginPassword,
						ResponseParser.getXmlTagValue(digits, "RANDNUM"));
				// 联系人身份证号作为联系人证件(CONTACTNO)核对
				String response = requestBuilder.verifyCustomerInfo(userInfo, userInfo.getCustCode(),
						userInfo.getStaffCode(), password, idCardNumber, "", "", "", "");
				result = ResponseParser.parseJsonStatus(response);
			}
		} catch (Exception e) {
			Log.e("BestPayEEClient", "FindPayPswTask", e);
			result.put(0, "091102");
			result.put(1, "未知错误");
		}
		return result;
	}

	@Override
	protected final void handleResult(SparseArray<Object> result) {
		super.handleResult(result);
		// With fewer than two entries nothing happens and errorCode and lastMessage keep their
		// previous values.
		if (result != null && result.size() > 1) {
			activity.errorCode = (String) result.get(0);
			activity.lastMessage = (String) result.get(1);
			if ("000000".equals(activity.errorCode)) {
				// Request code 0 lets onActivityResult tell the confirm page's return apart from
				// other results.
				activity.startActivityForResult(new Intent(activity, FindPayPswConfirmActivity.class), 0);
			} else {
				DialogBuilder
						.create(activity.getApplicationContext(), activity.getSupportFragmentManager())
						.titleText("验证失败")
						.message(activity.lastMessage + "（" + activity.errorCode + "）")
						.confirmRes(R.string.confirm).tag("DIALOG_CHECK_FAIL").show();
			}
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return verifyCustomer(params);
	}
}
