/*
 * Loads the help groups into activity.parentItems, then posts expandHandler 0 when the result is
 * null, 2 when it is empty, or 1 when groups exist.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.os.Message;

/**
 * 辅助数据加载
 */
final class HelpDataLoader implements Runnable {
	final HelpActivity activity;

	HelpDataLoader(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.parentItems =
				HelpActivity.loadParentItems();

		Message message = new Message();

		if (activity.parentItems == null) {
			message.what = 0;
		} else if (activity.parentItems.size() == 0) {
			message.what = 2;
		} else {
			message.what = 1;
		}

		activity.expandHandler.sendMessage(message);
	}
}
