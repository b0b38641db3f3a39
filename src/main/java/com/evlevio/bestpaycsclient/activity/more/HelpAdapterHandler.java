/*
 * On what 1, the code HelpDataLoader posts when parentItems has entries, builds a fresh
 * HelpExpandableAdapter and attaches it to commonProblemList. It ignores 0 and every other code.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.os.Handler;
import android.os.Message;

/**
 * 处理函数，用于更新列表状态
 */
final class HelpAdapterHandler extends Handler {
	final HelpActivity activity;

	HelpAdapterHandler(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.adapter = new HelpExpandableAdapter(activity);
			activity.commonProblemList
					.setAdapter(activity.adapter);
			break;
		case 0:
		default:
		}
	}
}
