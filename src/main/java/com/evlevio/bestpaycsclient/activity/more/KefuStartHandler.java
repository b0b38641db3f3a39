/*
 * On any message, points pendingMessages at the current messages list (the same list, not a copy)
 * and starts a new FetchFeedbackTask.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.os.Handler;
import android.os.Message;

/**
 * 启动处理消息。
 */
final class KefuStartHandler extends Handler {

	final KefuActivity activity;

	KefuStartHandler(KefuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.pendingMessages = activity.messages;
		
		activity.currentTask = new FetchFeedbackTask(activity,
				activity, "");
		
		activity.currentTask.execute(new Object[0]);
	}
}
