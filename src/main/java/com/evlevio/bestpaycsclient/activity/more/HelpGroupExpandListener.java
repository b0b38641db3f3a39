/*
 * Keeps at most one help group open and loads a group's questions the first time it expands.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.widget.ExpandableListView;

import com.evlevio.bestpaycsclient.entity.ItemGroup;

/**
 * 展开列表数据填充
 */
final class HelpGroupExpandListener implements
		ExpandableListView.OnGroupExpandListener {
	final HelpActivity activity;

	HelpGroupExpandListener(HelpActivity activity) {
		this.activity = activity;
	}

	/**
	 * 填充列表数据
	 */
	@Override
	public final void onGroupExpand(int groupPosition) {
		activity.expandedGroup = groupPosition;

		// Collapsing the other groups can fire HelpGroupCollapseListener, which clears
		// groupExpanded, so the flag is set true only after this loop.
		for (int i = 0; i < activity.parentItems.size(); i++) {
			if (i != groupPosition) {
				activity.commonProblemList
						.collapseGroup(i);
			}
		}

		activity.groupExpanded = true;

		ItemGroup group =
				(ItemGroup) activity.parentItems.get(groupPosition);
		
		String category = group.title;
		
		// Children are fetched on a new thread only while the group's list is empty, keyed by its
		// title.
		if (group.items.size() == 0)
			new Thread(new HelpChildLoader(this, category,
					group)).start();
	}
}
