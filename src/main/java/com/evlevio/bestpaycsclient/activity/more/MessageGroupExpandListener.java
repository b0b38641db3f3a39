/*
 * When one message group opens, the others are collapsed, the open position is recorded on
 * MessageCenterActivity, and a task is started to load that message's content.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.widget.ExpandableListView;

import com.evlevio.bestpaycsclient.entity.MessageEntity;

/**
 * 展开一条消息：收起其他消息，并加载该消息的内容（服务器同时记为已读）。
 */
final class MessageGroupExpandListener implements
		ExpandableListView.OnGroupExpandListener {

	final MessageCenterActivity activity;

	MessageGroupExpandListener(MessageCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGroupExpand(int groupPosition) {
		// Only one group stays open at a time; every other index is collapsed.
		for (int i = 0; i < activity.messages.size(); i++) {
			// The loop runs over the messages list, so groupPosition must be a valid index into
			// it.
			if (i != groupPosition) {
				activity.listView.collapseGroup(i);
			}
		}
		activity.groupExpanded = true;
		activity.expandedGroupPosition = groupPosition;

		MessageEntity msg = activity.messages.get(groupPosition);
		// pendingRefresh is static, so clearing it affects every MessageCenterActivity instance.
		MessageCenterActivity.pendingRefresh = false;
		// Any earlier expand task goes to cancelTask before expandTask is replaced, so only the
		// latest one is kept.
		activity.cancelTask(activity.expandTask);
		// Arguments are the issue id then the group position; the activity is passed twice as
		// owner and base activity.
		activity.expandTask = new MarkMessageReadTask(activity, activity)
				.execute(msg.getIssueId(), groupPosition);
	}
}
