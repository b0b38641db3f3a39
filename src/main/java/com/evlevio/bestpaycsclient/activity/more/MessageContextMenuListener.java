/*
 * Builds a context menu with two items, copy with id 0 and delete with id 1; the code that handles
 * the selection must match on these item ids.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.view.ContextMenu;
import android.view.View;

final class MessageContextMenuListener implements View.OnCreateContextMenuListener {
	final MessageCenterActivity activity;

	MessageContextMenuListener(MessageCenterActivity messageCenterActivity) {
		this.activity = messageCenterActivity;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, 0, 0, "复制");
		menu.add(0, 1, 0, "删除");
	}

}
