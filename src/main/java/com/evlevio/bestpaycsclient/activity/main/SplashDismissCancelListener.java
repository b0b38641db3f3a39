/*
 * Reacts to cancellation of its dialog by setting the static BestPayApplication.unlockCount to 1;
 * the dialog argument is not read.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.content.DialogInterface;

import com.evlevio.bestpaycsclient.BestPayApplication;

final class SplashDismissCancelListener implements DialogInterface.OnCancelListener {
	SplashDismissCancelListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		BestPayApplication.unlockCount = 1;
	}

	final SplashActivity activity;
}
