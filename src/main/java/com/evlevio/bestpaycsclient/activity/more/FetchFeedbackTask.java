/*
 * Talks to the online customer-service chat. sendRequest posts the form fields and turns the JSON
 * reply into a code, a message and a list of message maps; showMessages applies that result to
 * KefuActivity. This task connects with flag "in", and SubmitFeedbackTask sends text with flag
 * "send", both through these two static methods. A successful reply also marks that the server
 * must be told on leaving, and it starts polling.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.util.Log;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.http.ApiRequester;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取在线客服的对话记录（连接客服时注册用户，之后每次轮询都取一次）。
 */
public final class FetchFeedbackTask extends BaseProgressTask {

	final KefuActivity activity;

	public FetchFeedbackTask(KefuActivity paramActivity,
			BaseActivity paramBaseActivity, String paramString) {
		super(paramBaseActivity, paramString);

		activity = paramActivity;
	}

	/**
	 * 发送客服请求，返回：0 响应码，1 响应信息，2 对话记录（List<Map>）。
	 */
	static SparseArray<Object> sendRequest(KefuActivity activity, String flag,
			String content, String mid) {
		// Defaults are stored first, so a network or JSON failure, which is only logged, still
		// returns a code and message.
		SparseArray<Object> result = new SparseArray<Object>();
		result.put(0, "091102");
		result.put(1, "未知错误");
		ArrayList<BasicNameValuePair> localArrayList = new ArrayList<BasicNameValuePair>();
		localArrayList.add(new BasicNameValuePair("method", "telConncet"));
		// 用户名
		localArrayList.add(new BasicNameValuePair("uid", "M-"
				+ activity.userInfo.getStaffCode()));
		localArrayList.add(new BasicNameValuePair("ugrade", "437846872"));
		localArrayList.add(new BasicNameValuePair("content", content));
		localArrayList.add(new BasicNameValuePair("mid", mid));
		localArrayList.add(new BasicNameValuePair("flag", flag));
		try {
			String ret = ApiRequester.requestUrl(KefuActivity.getChatUrl(),
					localArrayList, activity);
			JSONObject json = new JSONObject(ret);
			// optString returns an empty string for a missing field, so a reply without
			// RESPONSECODE fails the "000000" check in showMessages.
			result.put(0, json.optString("RESPONSECODE"));
			result.put(1, json.optString("RESPONSECONTENT"));
			JSONArray list = json.optJSONArray("FEEDBACKLIST");
			// Without FEEDBACKLIST, key 2 stays absent and showMessages keeps the current list.
			if (list != null) {
				List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < list.length(); i++) {
					// An element that is not an object throws; the catch keeps the code and
					// message already read, but the list is dropped.
					JSONObject item = list.getJSONObject(i);
					Map<String, Object> message = new HashMap<String, Object>();
					message.put("FEEDBACKMSG", item.optString("FEEDBACKMSG"));
					message.put("FEEDBACKTIME", item.optString("FEEDBACKTIME"));
					message.put("FEEDBACKTYPE", item.optString("FEEDBACKTYPE"));
					messages.add(message);
				}
				result.put(2, messages);
			}
		} catch (Exception e) {
			Log.e("BestPayEEClient", "客服请求失败", e);
		}
		return result;
	}

	/**
	 * 显示返回的对话记录，并开始轮询。
	 */
	static boolean showMessages(KefuActivity activity, SparseArray<Object> result) {
		// A null result or any code other than "000000" shows the message and returns false, so
		// callers skip their success work and polling does not start.
		if (result == null || !"000000".equals(result.get(0))) {
			activity.showInfo(result == null ? "未知错误" : result.get(1));
			return false;
		}
		// 已连上客服，退出页面时需通知服务器
		activity.userInfo2 = activity.userInfo;
		// Runs on every success, including each send, not only on the first connect.
		KefuActivity.setNeedsResend(activity);
		List<Map<String, Object>> messages = (List<Map<String, Object>>) result.get(2);
		if (messages != null) {
			// The new list is stored even when the redraw below is skipped.
			activity.messages = messages;
			// 只有对话记录有变化时才刷新列表
			if (activity.messageList.getAdapter() == null
					|| activity.pendingMessages == null
					|| messages.size() != activity.pendingMessages.size()) {
				// Only the sizes are compared, so a reply whose count matches pendingMessages does
				// not redraw.
				KefuActivity.refreshMessageList(activity);
			}
		}
		// Polling is started after every successful reply, whichever task produced it.
		activity.startPolling();
		return true;
	}

	@Override
	protected final void handleResult(SparseArray<Object> result) {
		super.handleResult(result);
		showMessages(activity, result);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The connect request has empty content and mid.
		return sendRequest(activity, "in", "", "");
	}
}
