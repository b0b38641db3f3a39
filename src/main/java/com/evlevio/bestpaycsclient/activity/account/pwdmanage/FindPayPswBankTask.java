/*
 * Verifies the customer with bank card details before a pay-password reset. doInBackground fetches
 * a login-class random number, signs the login password with it and sends the certificate type and
 * number, bank account and account name for checking. The reply becomes a code at key 0 and a
 * message at key 1; on "000000" handleResult opens FindPayPswConfirmActivity, otherwise it shows a
 * failure dialog. Unlike FindPayPswTask, the code and message are not copied onto the activity.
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
 * 找回支付密码：用绑定银行账号、开户姓名、开户证件和登录密码验证客户信息，通过后进入重置支付密码页面。
 * params 为银行账号、证件号码、证件类型、开户姓名、登录密码
 */
final class FindPayPswBankTask extends BaseProgressTask {
	final FindPayPswBankActivity activity;

	public FindPayPswBankTask(FindPayPswBankActivity activity, BaseActivity baseActivity, String message) {
		super(baseActivity, message);
		this.activity = activity;
	}

	/**
	 * Fewer than five params, or a non-String entry, throws, and the catch turns that into code
	 * "091102" with a generic message.
	 */
	private SparseArray<Object> verifyCustomer(Object... params) {
		SparseArray<Object> result = new SparseArray<Object>();
		try {
			String bankAccount = (String) params[0];
			String certNo = (String) params[1];
			String certType = (String) params[2];
			String accountName = (String) params[3];
			String loginPassword = (String) params[4];
			AccountRequestBuilder requestBuilder = new AccountRequestBuilder(activity.getApplication());
			UserInfo userInfo = requestBuilder.getUserInfo();
			String digits = requestBuilder.requestEncryptionDigits(userInfo.getStaffCode(), "0002");
			result = ResponseParser.parseXmlResponseStatus(digits);
			// A failed random-number request is returned as is, and verifyCustomerInfo is never
			// called.
			if ("000000".equals(result.get(0))) {
				// The login password is signed with the staff code and this reply's RANDNUM rather
				// than sent as typed.
				String password = CommonUtils.buildSign(userInfo.getStaffCode(), loginPassword,
						ResponseParser.getXmlTagValue(digits, "RANDNUM"));
				// The contact-certificate slot stays empty on this path; the bank-card fields
				// carry the check instead.
				String response = requestBuilder.verifyCustomerInfo(userInfo, userInfo.getCustCode(),
						userInfo.getStaffCode(), password, "", certType, certNo, bankAccount, accountName);
				result = ResponseParser.parseJsonStatus(response);
			}
		} catch (Exception e) {
			Log.e("BestPayEEClient", "FindPayPswBankTask", e);
			result.put(0, "091102");
			result.put(1, "未知错误");
		}
		return result;
	}

	@Override
	protected final void handleResult(SparseArray<Object> result) {
		super.handleResult(result);
		// A result with fewer than two entries neither navigates nor shows a dialog.
		if (result != null && result.size() > 1) {
			String code = (String) result.get(0);
			String message = (String) result.get(1);
			if ("000000".equals(code)) {
				// Request code 0 identifies the return from the confirm page in this activity's
				// onActivityResult.
				activity.startActivityForResult(new Intent(activity, FindPayPswConfirmActivity.class), 0);
			} else {
				DialogBuilder
						.create(activity.getApplicationContext(), activity.getSupportFragmentManager())
						.titleText("验证失败")
						.message(message + "（" + code + "）")
						.confirmRes(R.string.confirm).tag("DIALOG_CHECK_FAIL").show();
			}
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return verifyCustomer(params);
	}
}
