/*
 * Runs dialog button clicks and dismissal as messages on the handler's thread.
 */
package com.evlevio.bestpaycsclient.view;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * Delivers the messages of CustomAlertController: a button id as what calls that button's
 * listener, and what 1 dismisses the dialog carried in obj.
 */
final class ButtonHandler extends Handler
{
	private final DialogInterface dialog;

	ButtonHandler(DialogInterface dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		// Any other what value is ignored.
		switch (msg.what) {
			// For a button id, obj must hold a non-null OnClickListener, or the call throws.
			case DialogInterface.BUTTON_POSITIVE:
			case DialogInterface.BUTTON_NEGATIVE:
			case DialogInterface.BUTTON_NEUTRAL:
				((DialogInterface.OnClickListener) msg.obj).onClick(dialog, msg.what);
				break;

			// Here obj must be the dialog itself, not a listener, or the cast fails.
			case 1:
				((DialogInterface) msg.obj).dismiss();
				break;
		}
	}
}
