/*
 * Changes the login password in two server calls made from doInBackground: a random number is
 * requested first, and only if that succeeds is the current password signed with it and sent
 * together with the new and confirmation passwords. Each reply is reduced to a SparseArray with
 * the status code at key 0 and the message at key 1. handleResult copies that pair onto
 * EditLoginPswActivity's errorCode and lastMessage and then shows a success or failure dialog.
 */
package com.evlevio.bestpaycsclient.activity.account.pwdmanage;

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
 * 修改登录密码任务：params 为当前密码、新密码、确认密码
 */
final class EditLoginPswTask extends BaseProgressTask {
	final EditLoginPswActivity activity;

	public EditLoginPswTask(EditLoginPswActivity activity, BaseActivity baseActivity, String message) {
		super(baseActivity, message);
		this.activity = activity;
	}

	/**
	 * Any exception, such as fewer than three params, a non-String param or a failed call, is
	 * logged and turned into code "091102" with a generic message.
	 */
	private SparseArray<Object> editPassword(Object... params) {
		SparseArray<Object> result = new SparseArray<Object>();
		try {
			String oldPassword = (String) params[0];
			String newPassword = (String) params[1];
			String confirmPassword = (String) params[2];
			AccountRequestBuilder requestBuilder = new AccountRequestBuilder(activity.getApplication());
			UserInfo userInfo = requestBuilder.getUserInfo();
			// 当前登录密码用登录类加密随机数(0002)加密后发送
			String digits = requestBuilder.requestEncryptionDigits(userInfo.getStaffCode(), "0002");
			result = ResponseParser.parseXmlResponseStatus(digits);
			// A non-"000000" status from the random-number reply is returned unchanged, and no
			// reset request is sent.
			if ("000000".equals(result.get(0))) {
				// The old password is never sent as typed; it is signed together with the staff
				// code and the RANDNUM value taken from this reply.
				String password = CommonUtils.buildSign(userInfo.getStaffCode(), oldPassword,
						ResponseParser.getXmlTagValue(digits, "RANDNUM"));
				// 密码类型 0002 登录密码，操作类型 02 修改
				String response = requestBuilder.resetPassword(userInfo.getPrtnCode(), userInfo.getTokenCode(),
						userInfo.getCustCode(), userInfo.getStaffCode(), password, newPassword, confirmPassword,
						"0002", "02", "");
				// The JSON status replaces the XML one, so the returned pair always describes the
				// last call that ran.
				result = ResponseParser.parseJsonStatus(response);
			}
		} catch (Exception e) {
			Log.e("BestPayEEClient", "EditLoginPswTask", e);
			result.put(0, "091102");
			result.put(1, "未知错误");
		}
		return result;
	}

	@Override
	protected final void handleResult(SparseArray<Object> result) {
		super.handleResult(result);
		// A result with fewer than two entries shows no dialog and leaves the activity fields as
		// they were.
		if (result != null && result.size() > 1) {
			activity.errorCode = (String) result.get(0);
			activity.lastMessage = (String) result.get(1);
			if ("000000".equals(activity.errorCode)) {
				DialogBuilder
						.create(activity.getApplicationContext(), activity.getSupportFragmentManager())
						.titleText("修改登录密码成功")
						.message("登录密码已修改，请使用新密码登录！")
						.confirmRes(R.string.confirm).tag("DIALOG_SUCCESS").show();
			} else {
				// The code is appended in full-width brackets, e.g. message "X" with code "091102"
				// displays X（091102）.
				DialogBuilder
						.create(activity.getApplicationContext(), activity.getSupportFragmentManager())
						.titleText("修改登录密码失败")
						.message(activity.lastMessage + "（" + activity.errorCode + "）")
						.confirmRes(R.string.confirm).tag("EDIT_FAIL_DIALOG").show();
			}
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return editPassword(params);
	}
}
