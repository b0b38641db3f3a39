/*
 * On what 1, the code HelpChildLoader posts after filling a group, tells the current adapter to
 * redraw, so adapter must already be set. It ignores other codes.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.os.Handler;
import android.os.Message;

/**
 * 处理函数，展开列表
 */
final class HelpRefreshHandler extends Handler {
	final HelpActivity activity;

	HelpRefreshHandler(HelpActivity activity) {
		this.activity = activity;
	}

	/**
	 * 消息更新列表
	 */
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.adapter.notifyDataSetChanged();
			break;
		case 0:
		default:
		}
	}
}
