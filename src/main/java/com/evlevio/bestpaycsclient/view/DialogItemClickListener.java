/*
 * Bridges ListView row clicks to a DialogInterface click listener.
 */
package com.evlevio.bestpaycsclient.view;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

/**
 * Passes a list item click to the dialog's listener with the item position. A plain list closes
 * the dialog; a single-choice list leaves that to the listener.
 */
final class DialogItemClickListener implements AdapterView.OnItemClickListener
{
	private final DialogInterface dialog;
	/**
	 * Must be non-null, since onItemClick calls it unconditionally.
	 */
	private final DialogInterface.OnClickListener listener;
	private final boolean singleChoice;

	DialogItemClickListener(DialogInterface dialog, DialogInterface.OnClickListener listener, boolean singleChoice) {
		this.dialog = dialog;
		this.listener = listener;
		this.singleChoice = singleChoice;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The listener runs before the dismiss, so it acts while the dialog is still open.
		listener.onClick(dialog, position);
		if (!singleChoice) {
			dialog.dismiss();
		}
	}
}
