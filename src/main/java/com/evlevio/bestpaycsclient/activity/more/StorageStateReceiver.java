/*
 * Calls checkStorageState on the QR card activity whenever a storage broadcast reaches this
 * receiver; the intent's data plays no part in the check.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class StorageStateReceiver extends BroadcastReceiver {
	final QRCodeCardActivity activity;

	StorageStateReceiver(QRCodeCardActivity qRCodeCardActivity) {
		this.activity = qRCodeCardActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String msg = "Storage: " + intent.getData();
		activity.checkStorageState();
	}
}
