/*
 * Sends a copy of the preset Message for whichever of the controller's positive, negative or
 * neutral buttons was clicked, if that button has one. It then posts message 1, carrying the
 * dialog, to the controller's handler in every case.
 */
package com.evlevio.bestpaycsclient.view;

import android.os.Message;
import android.view.View;

final class DialogButtonClickListener implements View.OnClickListener
{
	DialogButtonClickListener(CustomAlertController alertController) {
		this.alertController = alertController;
	}

	private final CustomAlertController alertController;

	@Override
	public final void onClick(final View v)
	{
		Message m = null;
        if ((v == alertController.positiveButton) && (alertController.positiveButtonMessage != null))
        {
            // Message.obtain(Message) sends a copy, so the stored template is never consumed by
            // sendToTarget and can be sent again on the next click.
            m = Message.obtain(alertController.positiveButtonMessage);
        }
        else if ((v == alertController.negativeButton) && (alertController.negativeButtonMessage != null))
        {
            m = Message.obtain(alertController.negativeButtonMessage);
        }
        else if ((v == alertController.neutralButton) && (alertController.neutralButtonMessage != null))
        {
            m = Message.obtain(alertController.neutralButtonMessage);
        }
        
        if (m != null)
        {
            m.sendToTarget();
        }
        
        // After the button's own message, send message 1 with the dialog to the controller's handler
        alertController.handler.obtainMessage(1, alertController.dialogInterface).sendToTarget();
	}
}
