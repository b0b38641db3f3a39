/*
 * Updates the find-login-password confirm screen from messages. Message 82 fills the verification
 * code from an SMS, message 0 shows one countdown second on getMsgButton, and message 1 restores
 * the button's send-SMS label. The activity is held weakly, and messages are dropped once it is
 * gone. The updates go to static fields of FindLoginPswConfirmActivity, so canGetMsg, verCodeEdit
 * and getMsgButton are shared by all instances.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.os.Handler;
import android.os.Message;

import com.evlevio.bestpaycsclient.util.CommonUtils;

import java.lang.ref.WeakReference;

final class FindLoginPswHandler extends Handler {
	private WeakReference<FindLoginPswConfirmActivity> activityRef;

	public FindLoginPswHandler(FindLoginPswConfirmActivity activity) {
		activityRef = new WeakReference<FindLoginPswConfirmActivity>(activity);
	}

	/**
	 * 短信倒计时及收到验证码后回填
	 */
	@Override
	public final void handleMessage(Message message) {
		FindLoginPswConfirmActivity activity = activityRef.get();
		if (activity != null) {
			switch (message.what) {
			case 82:
				FindLoginPswConfirmActivity.canGetMsg = false;
				String verCode = (String) message.obj;
				// Only a non-empty code that passes isAlphanumericUpper is filled in. canGetMsg is
				// cleared even when the code is rejected.
				if (verCode != null && !verCode.equals("") && CommonUtils.isAlphanumericUpper(verCode)) {
					FindLoginPswConfirmActivity.verCodeEdit.setText(verCode);
				}
				break;
			case 0:
				FindLoginPswConfirmActivity.canGetMsg = false;
				FindLoginPswConfirmActivity.getMsgButton.setTextSize(13);
				FindLoginPswConfirmActivity.getMsgButton.setText(message.arg1 + "秒");
				// At arg1 0 the label reads "0秒" and stopCountdown is called. The button text is
				// not reset in this branch.
				if (message.arg1 == 0) {
					FindLoginPswConfirmActivity.stopCountdown();
				}
				break;
			case 1:
				FindLoginPswConfirmActivity.canGetMsg = true;
				FindLoginPswConfirmActivity.getMsgButton.setTextSize(10);
				FindLoginPswConfirmActivity.getMsgButton.setText("下发短信");
				break;
			default:
				break;
			}
		}
	}
}
