/*
 * Consumes every child click in the help list by returning true, so tapping a question row
 * triggers no further default handling.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 点击子项目
 */
final class HelpChildClickListener implements ExpandableListView.OnChildClickListener {
	final HelpActivity activity;
	
	HelpChildClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onChildClick(ExpandableListView parent, View view,
			int groupPosition, int childPosition, long id) {
		return true;
	}
}
