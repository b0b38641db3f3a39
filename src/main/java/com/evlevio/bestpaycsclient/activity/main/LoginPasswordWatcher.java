/*
 * Watches a login input field and turns the security-code step on or off after each change, based
 * on the account saved by LoginTask when the server last asked for a code.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class LoginPasswordWatcher implements TextWatcher {
	final LoginActivity activity;

	LoginPasswordWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		activity.accountEdit.updateClearIcon();

		// 当输入的账号与上次要求输入短信验证码的账号一致，则要求输入短信验证码
		if (activity.lastReason != null && activity.lastReason.equals(s.toString())) {
			// lastReason holds the staff code that LoginTask kept for codes 011011 and 011012, so
			// typing that account again brings the step back.
			activity.securityCodeRequired = true;
			LoginActivity.showSecurityCode(activity, activity.lastStaffCode);
		} else if (activity.securityCodeRequired) {
			activity.securityCodeRequired = false;
			activity.passwordEdit.setPasswordText("");
			activity.securityCodeEdit.setText("");
			activity.cancelCountdown();
			activity.getContentResolver().unregisterContentObserver(activity.smsObserver);
			activity.securityCodeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
