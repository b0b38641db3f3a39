/*
 * Handles main-thread messages for OnlineRegistrationStepFirstActivity through a SoftReference and
 * drops every message once the activity can no longer be reached. Message 82 fills in an SMS code,
 * 512 is one tick of the resend countdown, and 513 restores the action bar. The 512 case is meant
 * to be posted repeatedly and decrements the activity's countdownSeconds on each tick.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.util.CommonUtils;

import java.lang.ref.SoftReference;

final class ActivityMessageHandler extends Handler {

	public ActivityMessageHandler(OnlineRegistrationStepFirstActivity activity) {
		activityRef = new SoftReference<OnlineRegistrationStepFirstActivity>(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		OnlineRegistrationStepFirstActivity activity = activityRef.get();
		if (activity != null) {
			switch (msg.what) {
				case 82 :
					// 读取到的短信验证码
					final String readVerifyCode = ((String) msg.obj);
					// Only non-empty codes that pass isAlphanumericUpper are written, and the
					// cursor is then placed after the last character.
					if (!TextUtils.isEmpty(readVerifyCode) && CommonUtils.isAlphanumericUpper(readVerifyCode)) {
						activity.verifyCodeEdit.setText(readVerifyCode);
						activity.verifyCodeEdit.setSelection(readVerifyCode.length());
					}
					break;
				case 512 :
					// Ticks count down to 0 inclusive. For example, starting at 2 the button shows
					// 2秒, 1秒 and 0秒, and on the fourth tick it becomes clickable again with the
					// click_to_obtain text.
					if (activity.countdownSeconds < 0) {// 倒计时结束
						activity.initActionBar();
						activity.acquireSmsButton.setText(R.string.click_to_obtain);
						activity.acquireSmsButton.setClickable(true);
					} else {
						activity.acquireSmsButton.setClickable(false);
						activity.acquireSmsButton.setText(activity.countdownSeconds + "秒");
						activity.countdownSeconds--;
					}
					break;
				case 513 :
					activity.initActionBar();
					break;
				default :
					super.handleMessage(msg);
			}
		}
	}

	SoftReference<OnlineRegistrationStepFirstActivity> activityRef;

}
