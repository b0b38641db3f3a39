/*
 * Forwards every broadcast it receives to the activity's onResult, without branching on the
 * intent's action or data.
 */
package com.evlevio.bestpaycsclient.activity.twodimension;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class StorageReceiver extends BroadcastReceiver {

	StorageReceiver(TwoDimensionProduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String storageStr = "Storage: " + intent.getData();
		activity.onResult();
	}

	private final TwoDimensionProduceActivity activity;
}
