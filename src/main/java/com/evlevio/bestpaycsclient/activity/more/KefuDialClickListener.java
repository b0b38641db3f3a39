/*
 * Opens the dialer with a fixed customer-service number filled in when its view on the chat screen
 * is clicked; the user still confirms the call.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 拨打电话
 */
final class KefuDialClickListener implements View.OnClickListener {

	final KefuActivity activity;

	KefuDialClickListener(KefuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Uri uri = Uri.parse("tel:5550001234");
		Intent localIntent = new Intent("android.intent.action.DIAL", uri);
		activity.startActivity(localIntent);
	}
}
