/*
 * On click, saves the QR code to the gallery, but first shows a toast and stops when external
 * storage is not readable, or is readable but not writable.
 */
package com.evlevio.bestpaycsclient.activity.twodimension;

import android.view.View;

import com.evlevio.bestpaycsclient.R;

final class SaveClickListener implements View.OnClickListener {

	SaveClickListener(TwoDimensionProduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.mediaReadable) {
			activity.showToastText(activity.getString(R.string.toast_sdcard_not_available));
			return;
		} else if (!activity.mediaWritable) {
			activity.showToastText(activity.getString(R.string.toast_sdcard_not_writable));
			return;
		}

		(new SaveQrCodeTask(activity)).execute();
	}

	private final TwoDimensionProduceActivity activity;
}
