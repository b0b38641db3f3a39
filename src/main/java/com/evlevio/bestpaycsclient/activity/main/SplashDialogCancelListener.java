/*
 * Each time the dialog it listens to is cancelled, writes 1 to the static
 * BestPayApplication.unlockCount, whatever its earlier value.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.content.DialogInterface;

import com.evlevio.bestpaycsclient.BestPayApplication;

final class SplashDialogCancelListener implements DialogInterface.OnCancelListener {
	SplashDialogCancelListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface countDownDialog) {
		BestPayApplication.unlockCount = 1;
	}

	final SplashActivity activity;
}
