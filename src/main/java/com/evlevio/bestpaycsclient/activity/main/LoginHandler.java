/*
 * Handles login-screen messages. Message 512 advances the SMS countdown shown on smsButton, 82
 * fills the security code from an SMS, and 513 stops the countdown. The activity is held through a
 * SoftReference, and messages are ignored once it is cleared.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.util.CommonUtils;

import java.lang.ref.SoftReference;

final class LoginHandler extends Handler {
	SoftReference<LoginActivity> activityRef;

	public LoginHandler(LoginActivity activity) {
		activityRef = new SoftReference<LoginActivity>(activity);
	}

	/**
	 * 验证码倒计时或已收到验证码
	 */
	@Override
	public final void handleMessage(Message message) {
		LoginActivity activity = activityRef.get();
		if (activity != null) {
			switch (message.what) {
			// 短信倒计时
			case 512:
				// The count includes zero. Starting from 3, the button shows 3, 2, 1 and 0 over
				// four ticks. The fifth tick cancels the countdown and makes the button clickable
				// again.
				if (activity.countdownSeconds >= 0) {
					activity.smsButton.setClickable(false);
					activity.smsButton.setText(activity.countdownSeconds + "秒");
					activity.countdownSeconds--;
				} else {
					activity.cancelCountdown();
					activity.smsButton.setText(R.string.click_to_obtain);
					activity.smsButton.setClickable(true);
				}
				break;
			// 阅读短信接到验证码后填充到页面
			case 82:
				String code = (String) message.obj;
				if (!TextUtils.isEmpty(code) && CommonUtils.isAlphanumericUpper(code)) {
					activity.securityCodeEdit.setText(code);
					// Places the cursor after the filled-in code.
					activity.securityCodeEdit.setSelection(code.length());
				}
				break;
			case 513:
				activity.cancelCountdown();
				break;
			default:
				super.handleMessage(message);
			}
		}
	}
}
