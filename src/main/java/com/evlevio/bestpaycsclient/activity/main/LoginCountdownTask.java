/*
 * Timer job that posts message 512 to the activity's smsHandler on each run, so the countdown tick
 * itself is handled on that handler's thread.
 */
package com.evlevio.bestpaycsclient.activity.main;

import java.util.TimerTask;

final class LoginCountdownTask extends TimerTask {
	final LoginActivity activity;

	LoginCountdownTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.smsHandler.sendEmptyMessage(512);
	}
}
