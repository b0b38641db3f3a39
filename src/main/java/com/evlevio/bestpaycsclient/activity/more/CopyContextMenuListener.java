/*
 * Fills a context menu with one copy entry whose group, id and order are all 0, the id a selection
 * handler must match.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.view.ContextMenu;
import android.view.View;

final class CopyContextMenuListener implements
		View.OnCreateContextMenuListener {

	final MessageCenterActivity activity;
	
	CopyContextMenuListener(MessageCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, 0, 0, "复制");
	}

}
