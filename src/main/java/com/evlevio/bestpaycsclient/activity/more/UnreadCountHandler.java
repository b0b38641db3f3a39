/*
 * After the unread counts are saved, reads them from a per-staff preferences file and writes them
 * onto the two static badge views of MessageCenterActivity.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evlevio.bestpaycsclient.util.SharedPrefs;

/**
 * 未读数查询完成后，按保存的未读数更新公告和消息的小红点。
 */
final class UnreadCountHandler extends Handler {

	final MessageCenterActivity activity;

	UnreadCountHandler(MessageCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// The Message's contents are ignored; only the saved counts matter.
		String staffCode = activity.getSharedPreferences("BESTPAYEE",
				Context.MODE_PRIVATE).getString("staff_code", "");
		// Each staff code has its own file, e.g. staff 1001 reads "1001PREFS_NAME_UNREAD_NUMBER".
		SharedPrefs prefs = new SharedPrefs(activity, staffCode
				+ "PREFS_NAME_UNREAD_NUMBER");
		MessageCenterActivity.setBadgeCount(MessageCenterActivity.messageBadge,
				prefs.getInt("KEY_UNREAD_MSG"));
		MessageCenterActivity.setBadgeCount(MessageCenterActivity.publicNoticeBadge,
				prefs.getInt("KEY_UNREAD_PNOTICE"));
	}
}
