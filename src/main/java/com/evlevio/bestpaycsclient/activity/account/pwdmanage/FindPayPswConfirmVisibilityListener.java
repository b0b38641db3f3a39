/*
 * Shows or masks FindPayPswConfirmActivity's new-password field as the checkbox is ticked or
 * cleared.
 */
package com.evlevio.bestpaycsclient.activity.account.pwdmanage;

import android.widget.CompoundButton;

/**
 * 勾选时新密码显示明文，取消勾选时隐藏
 */
final class FindPayPswConfirmVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	final FindPayPswConfirmActivity activity;

	FindPayPswConfirmVisibilityListener(FindPayPswConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// buttonView is ignored; only isChecked decides visibility.
		activity.newPassInput.setViewPassword(isChecked);
	}
}
