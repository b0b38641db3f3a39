/*
 * On a long press in the chat list, stores the pressed row's message text in activity.selectedText
 * and opens the select dialog.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evlevio.bestpaycsclient.R;

/**
 * 复制对话框
 */
final class KefuItemLongClickListener implements
		AdapterView.OnItemLongClickListener {

	final KefuActivity activity;

	KefuItemLongClickListener(KefuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// It is cleared first, so a null row leaves an empty selection rather than the previous
		// one.
		activity.selectedText = "";

		if (view != null) {
			TextView msgText = (TextView) view
					.findViewById(R.id.account_advise_list_msg);

			activity.selectedText = msgText.getText().toString();

			KefuActivity.showSelectDialog(activity);
		}

		// Returning false reports the long press as not consumed.
		return false;
	}
}
