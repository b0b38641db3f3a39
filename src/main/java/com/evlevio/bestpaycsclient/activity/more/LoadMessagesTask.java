/*
 * Fetches a page of messages or notices for the message center and merges them into its expandable
 * list. onPreExecute sets up a footer or a pull-to-refresh indicator according to the static
 * MessageCenterActivity.loadType. doInBackground sends the list query for the pager's current
 * page. handleResult parses the msgs array, updates the badge, the stored unread counters and the
 * pager, then merges the page into the list. loadType and tabType must be set before execute,
 * because every stage reads them; the query itself uses only the type code passed as the first
 * parameter.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;
import com.evlevio.bestpaycsclient.adapter.MessageGroupAdapter;
import com.evlevio.bestpaycsclient.constants.IntentKeys;
import com.evlevio.bestpaycsclient.constants.UiConstants;
import com.evlevio.bestpaycsclient.entity.MessageEntity;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.service2.MessageRequestBuilder;
import com.evlevio.bestpaycsclient.task.BaseProgressTask;
import com.evlevio.bestpaycsclient.util.BizUtils;
import com.evlevio.bestpaycsclient.util.ResponseParser;
import com.evlevio.bestpaycsclient.util.SharedPrefs;
import com.evlevio.bestpaycsclient.util.StringUtils;
import com.evlevio.bestpaycsclient.view.BadgeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one page of messages (10 per request) for the current issue type, and either appends it or
 * replaces the list, depending on loadType.
 */
final class LoadMessagesTask extends BaseProgressTask {
	final MessageCenterActivity activity;

	public LoadMessagesTask(MessageCenterActivity messageCenterActivity,
			BaseActivity baseActivity, String tag) {
		super(baseActivity, tag);
		this.activity = messageCenterActivity;
	}

	/**
	 * Expects the issue type code as data[0]. The start value is the pager's current page and the
	 * page size is fixed at 10. On a success status the raw JSON is stored at index 2, so that all
	 * parsing happens later on the UI thread.
	 */
	private SparseArray<Object> fetchMessages(Object... data) {
		SparseArray<Object> result = new SparseArray<Object>();
		String typeCode = data[0].toString();
		// Defaults kept if the request throws. Index 0 is the status code and index 1 its text.
		result.put(0, "091102");
		result.put(1, "未知错误");
		try {
			MessageRequestBuilder apiRequest = new MessageRequestBuilder(
					activity.getApplication());
			HashMap<String, String> parameters = new HashMap<String, String>();
			UserInfo userInfo = apiRequest.getUserInfo();
			parameters.put("CUSTCODE", userInfo.getCustCode());
			parameters.put("STAFFCODE", userInfo.getStaffCode());
			parameters.put(IntentKeys.issueTypeKey, typeCode);
			parameters.put("ISSUECHANNEL", "02");
			parameters.put(IntentKeys.startKey,
					StringUtils.asString(activity.pager.getPage()));
			parameters.put("page", StringUtils.asString(10));
			String jsonResponse = apiRequest.queryMessageList(
					apiRequest.getUserInfo(), parameters);

			result = ResponseParser.parseJsonStatus(jsonResponse);
			String status = result.get(0).toString();
			if ("000000".equals(status)) {
				result.put(2, jsonResponse);
			}
		} catch (Exception e) {
			Log.e("BestPayEEClient", "未知错误", e);
		}
		return result;
	}

	@Override
	protected final void handleResult(SparseArray<Object> result) {
		super.handleResult(result);
		// A result with fewer than two entries is ignored completely, so in that case the footer
		// or refresh indicator set up in onPreExecute is not undone.
		if (result != null && result.size() > 1) {
			// Undoes the loading UI for the current loadType before the status is checked, so this
			// happens on success and on failure alike.
			if (StringUtils
					.areEqual(MessageCenterActivity.loadType,
							UiConstants.moreLabel)) {
				activity.listView.removeFooterView(activity.footerView);
			} else if (StringUtils.areEqual(MessageCenterActivity.loadType,
					UiConstants.refreshLabel)) {
				activity.listView.refreshComplete();
				MessageCenterActivity.refreshComplete = true;
			}
			String statusCode = (String) result.get(0);
			// The status text is kept in keyword. It is shown as the message when the status is
			// neither success nor the empty case handled further down.
			activity.keyword = (String) result.get(1);
			if ("000000".equals(statusCode)) { // 调用接口成功
				try {
					String jsonResponse = (String) result.get(2);
					// The current tab decides the read status. For typeCodeThree every message
					// counts as read ("1"); for other tabs the server's MSGSTAT is used.
					String typeCode = MessageCenterActivity.tabType;
					List<MessageEntity> messages = new ArrayList<MessageEntity>();
					JSONObject resultJson = new JSONObject(jsonResponse);
					JSONArray msgsJsonArray = resultJson
							.getJSONObject("Response")
							.getJSONObject("PayPlatResponseParameter")
							.getJSONObject("RESULTDATESET")
							.getJSONObject("DATAS")
							.getJSONArray("msgs");
					for (int i = 0, len = msgsJsonArray.length(); i < len; i++) {
						JSONObject msgsJsonObject = msgsJsonArray
								.getJSONObject(i);
						String issueId = msgsJsonObject.getString("ISSUE_ID");
						String issueName = msgsJsonObject
								.getString("ISSUE_NAME");
						String issueType = msgsJsonObject
								.getString("ISSUE_TYPE");
						String channel = msgsJsonObject.getString("CHANNEL");
						String range = msgsJsonObject.getString("RANGE");
						String staffName = msgsJsonObject
								.getString("STAFF_NAME");
						String readTimes = msgsJsonObject
								.getString("READ_TIMES");
						String issueDate = msgsJsonObject
								.getString("ISSUE_DATE");
						String isRead;
						if (StringUtils.areEqual(typeCode,
								UiConstants.typeCodeThree)) {
							isRead = "1";
						} else {
							isRead = msgsJsonObject.getString("MSGSTAT");
						}
						// Read status "0" selects the yellow icon; any other value selects the
						// white one.
						int imgResourceId = StringUtils.areEqual(isRead,
								"0") ? R.drawable.msg_icon_yellowl
								: R.drawable.msg_icon_while;
						messages.add(new MessageEntity(issueId, issueName,
								issueType, channel, range, staffName,
								readTimes, issueDate, imgResourceId, isRead));
					}
					// countItem becomes the pager's total. countNoReadItem feeds the badge and,
					// for tab types two and one only, the unread counters in a preferences file
					// whose name is built from the stored staff code.
					String count = new JSONObject(jsonResponse)
							.getJSONObject("Response")
							.getJSONObject("PayPlatResponseParameter")
							.getJSONObject("RESULTDATESET")
							.getString("countItem");
					String unreadCount = new JSONObject(jsonResponse)
							.getJSONObject("Response")
							.getJSONObject("PayPlatResponseParameter")
							.getJSONObject("RESULTDATESET")
							.getString("countNoReadItem");
					MessageCenterActivity.setBadgeCount((BadgeView) null, StringUtils.toInteger(unreadCount));
					String staffCode = activity
							.getSharedPreferences(
									"BESTPAYEE",
									Context.MODE_PRIVATE)
							.getString("staff_code", "");
					SharedPrefs sharedPrefs = new SharedPrefs(activity, staffCode
							+ "PREFS_NAME_UNREAD_NUMBER");
					if (StringUtils.areEqual(MessageCenterActivity.tabType,
							UiConstants.typeCodeTwo)) {
						sharedPrefs.putInt(
								"KEY_UNREAD_MSG",
								StringUtils.toInteger(unreadCount));
					} else if (StringUtils.areEqual(MessageCenterActivity.tabType,
							UiConstants.typeCodeOne)) {
						sharedPrefs.putInt(
								"KEY_UNREAD_PNOTICE",
								StringUtils.toInteger(unreadCount));
					}
					// For example, a page of 10 items while the pager is not on its last page
					// advances the page by one and clears loadingDone. A page of 4 items sets
					// loadingDone and leaves the page unchanged.
					activity.pager.setPageTotal(StringUtils.toInteger(count));
					int pageSize = ((Number) messages.size()).intValue();
					int size2 = 10;
					if (pageSize < size2
							|| BizUtils.isLastPage(activity.pager)) {
						activity.loadingDone = true;
					} else {
						activity.pager.setPage(activity.pager.getPage() + 1);
						activity.loadingDone = false;
					}
					// An empty page shows an info message and returns before the list or adapter
					// is touched, so the list already shown stays as it is.
					if (messages.size() == 0) {
						activity.showInfo("没有查询到相关记录");
						return;
					} else {
						activity.emptyLayout.setVisibility(View.GONE);
						activity.messageLayout2
								.setVisibility(View.VISIBLE);
					}
					if (StringUtils.areEqual(MessageCenterActivity.loadType,
							UiConstants.moreLabel)) {
						// When appending, the first new item is dropped if it has the same issue
						// id as the last item already shown, which avoids a one-item overlap
						// between consecutive pages.
						if (activity.messages.size() > 0) {
							MessageEntity lastEntity = activity.messages
									.get(activity.messages.size() - 1);
							if (StringUtils.areEqual(lastEntity.getIssueId(),
									messages.get(0).getIssueId())) {
								messages.remove(0);
							}
						}
						activity.messages.addAll(messages);
					} else {
						// Any loadType other than more replaces the whole list, resets the
						// expanded-group flag and attaches a freshly built adapter.
						activity.messages.clear();
						activity.groupExpanded = false;
						activity.messages.addAll(messages);
						activity.adapter = new MessageGroupAdapter(
								activity, activity.messages);
						activity.listView.setAdapter(activity.adapter);
					}
					activity.adapter.notifyDataSetChanged();
				} catch (JSONException jsex) {
					jsex.printStackTrace();
					activity.showInfo("解析结果异常");
					activity.resetMessageList();
				}
			} else if (StringUtils.areEqual(statusCode,
					"011010")
					&& (StringUtils
							.areEqual(MessageCenterActivity.loadType,
									UiConstants.initialLabel) || StringUtils
							.areEqual(MessageCenterActivity.loadType,
									UiConstants.queryButtonLabel))) {
				activity.emptyLayout.setVisibility(View.VISIBLE);
				if (StringUtils.areEqual(
						MessageCenterActivity.tabType,
						UiConstants.typeCodeOne)) {
					activity.emptyText.setText("暂无公告");
				} else {
					activity.emptyText.setText("暂无消息");
				}
				activity.messageLayout2.setVisibility(View.GONE);
			} else {
				activity.resetMessageList();
				activity.showInfo(activity.keyword);
			}
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return fetchMessages(params);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Sets up the loading UI that handleResult later removes: a footer for more loads, or the
		// refreshing header for refreshes. refreshComplete is cleared here and set to true again
		// in handleResult.
		if (StringUtils
				.areEqual(MessageCenterActivity.loadType,
						UiConstants.moreLabel)) {
			MessageCenterActivity.initFooterView(activity);
			activity.footerList.setVisibility(View.VISIBLE);
		} else if (StringUtils.areEqual(MessageCenterActivity.loadType,
				UiConstants.refreshLabel)) {
			activity.listView.postRefreshingMessage();
			MessageCenterActivity.refreshComplete = false;
		}
	}
}
