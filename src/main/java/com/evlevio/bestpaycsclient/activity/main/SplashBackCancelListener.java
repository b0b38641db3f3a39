/*
 * When the attached dialog is cancelled, for example by the back key, sets the static
 * BestPayApplication.unlockCount to 1 on every cancel.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.content.DialogInterface;

import com.evlevio.bestpaycsclient.BestPayApplication;

final class SplashBackCancelListener implements DialogInterface.OnCancelListener {
	SplashBackCancelListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface arg0) {
		BestPayApplication.unlockCount = 1;
	}

	final SplashActivity activity;
}
