/*
 * Whenever the dialog it is registered on is cancelled, sets the application-wide static
 * unlockCount back to 1.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.content.DialogInterface;

import com.evlevio.bestpaycsclient.BestPayApplication;

final class AboutCancelListener implements DialogInterface.OnCancelListener {
	final AboutActivity activity;

	AboutCancelListener(AboutActivity aboutActivity) {
		this.activity = aboutActivity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		BestPayApplication.unlockCount = 1;
	}
}
