/*
 * Reloads the QR code on the produce screen each time the clicked view is tapped, by calling
 * refreshQrCode.
 */
package com.evlevio.bestpaycsclient.activity.twodimension;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {

	ReloadClickListener(TwoDimensionProduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.refreshQrCode();
	}

	private final TwoDimensionProduceActivity activity;
}
