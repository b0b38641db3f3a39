/*
 * On collapse of any group, cancels the activity's expand task and clears its expanded flag, which
 * the long-click listener reads to map list positions.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.widget.ExpandableListView;

final class MessageGroupCollapseListener implements
		ExpandableListView.OnGroupCollapseListener {

	final MessageCenterActivity activity;
	
	MessageGroupCollapseListener(MessageCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onGroupCollapse(int groupPosition) {
		activity.cancelTask(activity.expandTask);
		activity.groupExpanded = false;
	}

}
