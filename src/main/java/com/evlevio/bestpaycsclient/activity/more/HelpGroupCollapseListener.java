/*
 * Clears activity.groupExpanded whenever any group collapses, including the collapses
 * HelpGroupExpandListener triggers while closing other groups.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.widget.ExpandableListView;

/**
 * 展开列表关闭时
 */
final class HelpGroupCollapseListener implements
		ExpandableListView.OnGroupCollapseListener {

	final HelpActivity activity;
	
	HelpGroupCollapseListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGroupCollapse(int groupPosition) {
		activity.groupExpanded = false;
	}
}
