/*
 * On message 10, closes the download progress dialog of OnlineRegistrationStepSecondActivity and,
 * when the message carries a Bitmap, shows it in an ImageDialogFragment tagged PICTAG.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.evlevio.bestpaycsclient.view.ImageDialogFragment;

final class ImageDownloadHandler extends Handler {
	ImageDownloadHandler(OnlineRegistrationStepSecondActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message inMsg) {
		switch (inMsg.what) {
			case 10 :
				activity.dismissDialog("download");
				Bitmap bitmap = (Bitmap) inMsg.obj;
				// A null Bitmap still closes the dialog but shows nothing. Other message codes are
				// ignored.
				if (bitmap != null) {
					ImageDialogFragment.newInstance(bitmap).show(activity.getSupportFragmentManager(), "PICTAG");
				}
				break;
			default :
				break;
		}
	}

	final OnlineRegistrationStepSecondActivity activity;
}
