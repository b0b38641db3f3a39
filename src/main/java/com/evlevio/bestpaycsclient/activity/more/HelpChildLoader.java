/*
 * Background job started by HelpGroupExpandListener that loads one help group's questions by its
 * title. It then posts collapseHandler 0 for a null result, 2 for an empty list, or 1 after
 * storing the items.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.os.Message;

import com.evlevio.bestpaycsclient.entity.ItemGroup;
import com.evlevio.bestpaycsclient.entity.KeyValueItem;

import java.util.List;

/**
 * 辅助子项目加载
 */
final class HelpChildLoader implements Runnable {
	private final String groupName;
	private final ItemGroup group;
	final HelpGroupExpandListener parent;

	HelpChildLoader(HelpGroupExpandListener parent,
			String groupName, ItemGroup group) {
		this.parent = parent;
		this.groupName = groupName;
		this.group = group;
	}

	@Override
	public final void run() {
		List<KeyValueItem> items = HelpActivity.loadChildItems(groupName);
		Message message = new Message();

		if (items == null) {
			message.what = 0;
		} else if (items.size() == 0) {
			message.what = 2;
		} else {
			// Items are stored only when non-empty, so an empty group is loaded again the next
			// time it expands.
			group.items = items;
			message.what = 1;
		}

		parent.activity.collapseHandler.sendMessage(message);
	}
}
