/*
 * Fetches the contents of one message and, on success, attaches them to the matching entry in the
 * message center's list and marks that entry read locally. markMessageRead runs in the background
 * and stores the issue id and group position in fields. handleResult uses those fields on the UI
 * thread, either to find entries by issue id or, on failure, to collapse the stored group.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.util.Log;
import android.util.SparseArray;

import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.constants.IntentKeys;
import com.evlevio.bestpaycsclient.entity.MessageEntity;
import com.evlevio.bestpaycsclient.entity.StringHolder;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.service2.MessageRequestBuilder;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class MarkMessageReadTask extends BaseProgressTask {
	final MessageCenterActivity activity;
	private String issueId;
	private int groupPosition;

	public MarkMessageReadTask(MessageCenterActivity messageCenterActivity,
			BaseActivity baseActivity) {
		super(baseActivity, null);
		this.activity = messageCenterActivity;
	}

	/**
	 * Expects data as issue id, then group position. The issue type sent to the server comes from
	 * the static MessageCenterActivity.tabType, not from the arguments.
	 */
	private SparseArray<Object> markMessageRead(Object... data) {
		SparseArray<Object> result = new SparseArray<Object>();
		issueId = data[0].toString();
		groupPosition = StringUtils.toInteger(data[1]);
		String string;
		// Defaults kept if the request throws before parseJsonStatus replaces the array.
		result.put(0, "091102");
		result.put(1, "未知错误");
		try {
			MessageRequestBuilder requestBuilder = new MessageRequestBuilder(
					activity.getApplication());
			UserInfo userInfo = requestBuilder.getUserInfo();
			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("CUSTCODE", userInfo.getCustCode());
			parameters.put("STAFFCODE", userInfo.getStaffCode());
			parameters.put("ISSUEID", issueId);
			parameters.put(IntentKeys.issueTypeKey,
					MessageCenterActivity.tabType);
			String responseJson = requestBuilder.queryMessageDetails(userInfo,
					parameters);
			result = ResponseParser.parseJsonStatus(responseJson);
			string = result.get(0).toString();
			// CONTENTS is read only on a success status and is placed at index 2 for handleResult.
			if ("000000".equals(string)) {
				JSONObject resultJson = new JSONObject(responseJson);
				String contents = resultJson.getJSONObject(
						"Response").getJSONObject(
						"PayPlatResponseParameter").getJSONObject(
						"RESULTDATESET").getString("CONTENTS");
				result.put(2, contents);
			}
		} catch (Exception e) {
			Log.e("BestPayEEClient", "未知错误", e);
		}
		return result;
	}

	@Override
	protected final void handleResult(SparseArray<Object> result) {
		super.handleResult(result);
		if (result != null && result.size() > 1) {
			// pendingRefresh is set for every parsed result, whether it succeeded or not.
			MessageCenterActivity.pendingRefresh = true;
			String statusCode = (String) result.get(0);
			String statusText = (String) result.get(1);
			if ("000000".equals(statusCode)) {
				String contents = (String) result.get(2);
				StringHolder stringHolder = new StringHolder();
				stringHolder.setValue(contents);
				// Every entry with a matching issue id is updated, not just the first. Each such
				// entry that was unread ("0") becomes "1" and lowers the unread count once.
				for (MessageEntity messageEntity : activity.messages) {
					if (StringUtils.areEqual(messageEntity.getIssueId(), issueId)) {
						messageEntity.setContent(stringHolder);
						if (StringUtils.areEqual(messageEntity.getReadStatus(),
								"0")) {
							messageEntity.setReadStatus("1");
							MessageCenterActivity
									.decreaseUnreadCount(activity);
						}
						activity.adapter.notifyDataSetChanged();
					}
				}
			} else {
				// On failure the group at the stored position is collapsed and the status text is
				// shown.
				activity.listView.collapseGroup(groupPosition);
				activity.showInfo(statusText);
			}
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return markMessageRead(params);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
