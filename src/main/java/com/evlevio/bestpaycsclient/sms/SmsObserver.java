/*
 * Each change notification on the observed URI re-queries the inbox and may send a code again, so
 * the same code can reach the handler more than once. Because the Handler is passed to super,
 * onChange runs on that handler's thread.
 */
package com.evlevio.bestpaycsclient.sms;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信监听：读取指定号码发来的最新短信，取出验证码后以消息82发给handler
 */
public final class SmsObserver extends ContentObserver {

	/**
	 * Takes the first run of 4 to 8 digits or capital letters: "Your code is 482913, valid 5 min"
	 * yields "482913". An earlier all-capital word of four or more letters would be taken first,
	 * and a longer run gives only its first 8 characters.
	 */
	private static final Pattern CODE_PATTERN = Pattern.compile("[0-9A-Z]{4,8}");

	private Handler handler;
	private Context context;
	private String sender;

	public SmsObserver(Handler handler, Context context, String sender) {
		super(handler);
		this.handler = handler;
		this.context = context;
		this.sender = sender;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = null;
		try {
			// Asks only for the body column of inbox messages from the configured sender, newest
			// first, so moveToFirst lands on the latest one. Reading SMS needs the matching
			// permission, and any failure, its absence included, ends in the catch.
			cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[] { "body" }, "address = ?", new String[] { sender }, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				Matcher matcher = CODE_PATTERN.matcher(cursor.getString(cursor.getColumnIndex("body")));
				if (matcher.find()) {
					// The code string travels as obj with what 82; when nothing matches, no
					// message is sent.
					handler.obtainMessage(82, matcher.group()).sendToTarget();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
}
