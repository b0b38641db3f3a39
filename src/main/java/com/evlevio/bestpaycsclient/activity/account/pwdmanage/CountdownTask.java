/*
 * Runs on the Timer thread and shares countdownSeconds with FindPayPswConfirmActivity; the
 * activity's handler receives each tick.
 */
package com.evlevio.bestpaycsclient.activity.account.pwdmanage;

import android.os.Message;

import java.util.TimerTask;

/**
 * 短信倒计时：每秒把剩余秒数(arg1)发给handler，然后减一
 */
final class CountdownTask extends TimerTask {
	final FindPayPswConfirmActivity activity;

	CountdownTask(FindPayPswConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Message message = new Message();
		message.what = 0;
		message.arg1 = activity.countdownSeconds;
		// The value sent is the count before decrementing, so a counter of 60 sends 60 and leaves
		// 59.
		activity.countdownSeconds = activity.countdownSeconds - 1;
		activity.handler.sendMessage(message);
	}
}
