/*
 * Opens the phone dialer with a fixed customer-service number when its view is clicked.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 拨打电话
 */
final class DialClickListener implements View.OnClickListener {
	final CustomerServiceActivity activity;

	DialClickListener(CustomerServiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Uri uri = Uri.parse("tel:5550001234");
		// ACTION_DIAL only fills in the dialer and the user still presses call, so no call
		// permission is needed.
		Intent localIntent = new Intent("android.intent.action.DIAL", uri);
		activity.startActivity(localIntent);
	}
}
