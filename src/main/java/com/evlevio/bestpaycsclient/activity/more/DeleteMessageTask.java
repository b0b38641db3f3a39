/*
 * Deletes one message on the server in the background and, on success, removes it from the message
 * center's list. doInBackground hands its parameters to deleteMessage, which stores the issue id,
 * read status and list position in fields and sends a management request with OPERTYPE 1.
 * handleResult then runs on the UI thread and reads those same fields to update the activity's
 * list and to lower the unread count.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.util.Log;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.constants.IntentKeys;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.service2.MessageRequestBuilder;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

final class DeleteMessageTask extends BaseProgressTask {
	final MessageCenterActivity activity;
	private String issueId;
	private String readStatus;
	private int position;

	public DeleteMessageTask(MessageCenterActivity messageCenterActivity,
			BaseActivity activity, String tag) {
		super(activity, tag);
		this.activity = messageCenterActivity;
	}

	/**
	 * Expects data as issue id, read status, type code and list position, in that order. The first
	 * three are read with toString, so none of them may be null.
	 */
	private SparseArray<Object> deleteMessage(Object... data) {
		SparseArray<Object> result = new SparseArray<Object>();
		issueId = data[0].toString();
		readStatus = data[1].toString();
		String typeCode = data[2].toString();
		position = StringUtils.toInteger(data[3]);
		MessageRequestBuilder requestBuilder = new MessageRequestBuilder(
				activity.getApplication());
		UserInfo userInfo = requestBuilder.getUserInfo();
		// Defaults returned if the request throws before parseJsonStatus replaces the array. Index
		// 0 holds the status code and index 1 its text.
		result.put(0, "091102");
		result.put(1, "未知错误");
		try {
			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("CUSTCODE", userInfo.getCustCode());
			parameters.put("STAFFCODE", userInfo.getStaffCode());
			parameters.put("ISSUEID", issueId);
			parameters.put("OPERTYPE", "1");
			parameters.put(IntentKeys.issueTypeKey, typeCode);

			String responseJson = requestBuilder.queryMessageManage(userInfo,
					parameters);
			result = ResponseParser.parseJsonStatus(responseJson);
			String statusCode = result.get(0).toString();
			if ("000000".equals(statusCode)) {
			}
		} catch (Exception e) {
			Log.e("BestPayEEClient", "未知错误", e);
		}
		return result;
	}

	@Override
	protected final void handleResult(SparseArray<Object> result) {
		super.handleResult(result);
		String statusCode = (String) result.get(0);
		String statusText = (String) result.get(1);
		if ("000000".equals(statusCode)) {
			// Removes by the position captured in the background step, so that index must still
			// point at the same entry in the activity's list.
			activity.messages.remove(position);
			activity.adapter.notifyDataSetChanged();
			// After the removal shifts the indices, every remaining group is collapsed.
			for (int i = 0; i < activity.messages.size(); i++) {
				activity.listView.collapseGroup(i);
			}
			// Only a message whose read status was "0" lowers the unread count.
			if (StringUtils.areEqual(readStatus, "0")) {
				MessageCenterActivity.decreaseUnreadCount(activity);
			}
		} else {
			activity.showWarning(statusText);
		}

	}

	@Override
	protected final Object doInBackground(Object... params) {
		return deleteMessage(params);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
