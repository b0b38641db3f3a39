/*
 * Runs once per startTask on a new thread. MessageRequestBuilder fetches the current user and the
 * unread counts, ResponseParser checks the status, and the counts are stored in per-staff
 * preferences under fixed keys. The handler receives what 0 on every outcome, so it must re-read
 * the preferences rather than assume new counts arrived.
 */
package com.evlevio.bestpaycsclient.task;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.service2.MessageRequestBuilder;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.util.SharedPrefs;

import org.json.JSONObject;

/**
 * 后台查询消息、公告的未读条数（INF02040），按工号保存到 staff_code+"PREFS_NAME_UNREAD_NUMBER"
 * （KEY_UNREAD_MSG 消息，KEY_UNREAD_PNOTICE 公告），然后通知Handler。
 */
public final class TaskLauncher implements Runnable {

	private final Context context;
	private final Handler handler;

	public TaskLauncher(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public final void startTask() {
		new Thread(this).start();
	}

	@Override
	public final void run() {
		try {
			MessageRequestBuilder builder = new MessageRequestBuilder(
					(Application) context.getApplicationContext());
			UserInfo userInfo = builder.getUserInfo();
			String response = builder.queryUnreadCount(userInfo);
			// Only status 000000 updates the stored counts; any other code leaves the old values
			// in place. Key 0 of the parsed status is the response code.
			if ("000000".equals(ResponseParser.parseJsonStatus(response).get(0))) {
				// Expects the nesting Response, then PayPlatResponseParameter, then RESULTDATESET.
				// A missing key or a non-integer count throws JSONException, and nothing after it
				// is written: if countNoReadMsg is stored but countNoReadNotice fails, only the
				// message count changes.
				JSONObject dataSet = new JSONObject(response).getJSONObject("Response")
						.getJSONObject("PayPlatResponseParameter").getJSONObject("RESULTDATESET");
				// The staff code scopes the preference file; with none stored, the name falls back
				// to "PREFS_NAME_UNREAD_NUMBER" alone.
				String staffCode = context.getSharedPreferences("BESTPAYEE", Context.MODE_PRIVATE)
						.getString("staff_code", "");
				SharedPrefs prefs = new SharedPrefs(context, staffCode + "PREFS_NAME_UNREAD_NUMBER");
				prefs.putInt("KEY_UNREAD_MSG", dataSet.getInt("countNoReadMsg"));
				prefs.putInt("KEY_UNREAD_PNOTICE", dataSet.getInt("countNoReadNotice"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent after the try, so it arrives on success, on a non-success status and after an
		// exception alike.
		handler.sendEmptyMessage(0);
	}
}
