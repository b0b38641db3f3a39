package com.evlevio.bestpaycsclient.activity.more;

import android.os.Message;

import java.util.TimerTask;

/**
 * 客服轮询定时器。
 */
final class KefuTimerTask extends TimerTask {

	final KefuActivity activity;

	KefuTimerTask(KefuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Posts message 1302 to messageHandler, so the polling work runs on that handler's thread,
		// not the timer's.
		Message m = new Message();
		m.what = 1302;
		activity.messageHandler.sendMessage(m);
	}
}
