/*
 * Keeps EditLoginPswActivity's old, new and confirmation password fields all visible or all
 * masked, following the checkbox state.
 */
package com.evlevio.bestpaycsclient.activity.account.pwdmanage;

import android.widget.CompoundButton;

/**
 * 勾选时三个密码框显示明文，取消勾选时隐藏
 */
final class EditLoginPswVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	final EditLoginPswActivity activity;

	EditLoginPswVisibilityListener(EditLoginPswActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// buttonView is ignored; only isChecked matters, so all three fields always change
		// together.
		activity.oldPsw.setViewPassword(isChecked);
		activity.newPsw.setViewPassword(isChecked);
		activity.confirmPsw.setViewPassword(isChecked);
	}
}
