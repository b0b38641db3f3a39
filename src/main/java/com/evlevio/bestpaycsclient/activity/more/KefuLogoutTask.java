/*
 * Tells the chat server that this client is leaving. As a BaseProgressTask, its doInBackground
 * builds the request and posts it to KefuActivity.getChatUrl(). The uid is the staff code prefixed
 * with M-, the flag out marks the exit, and content and mid are sent empty. The result passed on
 * to handleResult is null on every path.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.util.SparseArray;

import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.http.ApiRequester;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public final class KefuLogoutTask extends BaseProgressTask {

	final KefuActivity activity;

	public KefuLogoutTask(KefuActivity paramActivity,
			BaseActivity paramBaseActivity, String paramString) {
		super(paramBaseActivity, paramString);

		activity = paramActivity;
	}
	
	private SparseArray<Object> sendLogout() {
		SparseArray<Object> localSparseArray = null;
		ArrayList<BasicNameValuePair> localArrayList = new ArrayList<BasicNameValuePair>();
		localArrayList.add(new BasicNameValuePair("method", "telConncet"));
		// 用户名
		localArrayList.add(new BasicNameValuePair("uid", "M-"
				+ activity.userInfo2.getStaffCode()));

		localArrayList.add(new BasicNameValuePair("ugrade", "437846872"));
		localArrayList.add(new BasicNameValuePair("content",
				""));
		localArrayList.add(new BasicNameValuePair("mid", ""));
		localArrayList.add(new BasicNameValuePair("flag", "out"));
		// Any exception, including a failure inside requestUrl, is printed and caught here, so it
		// does not propagate out of the task.
		try {
			String ret = "退出客户端============" + ApiRequester.requestUrl(KefuActivity.getChatUrl(),
					localArrayList, activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return localSparseArray;
	}

	@Override
	protected final void handleResult(SparseArray<Object> result) {
		super.handleResult(result);
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return sendLogout();
	}
}
