/*
 * Sets the application-wide BestPayApplication.unlockCount to 1 whenever the dialog it listens to
 * is cancelled; DownloadProgressHandler resets that counter to 0 when a download ends.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.content.DialogInterface;

import com.evlevio.bestpaycsclient.BestPayApplication;

/**
 * 对话框取消的时候执行的代码
 */
final class AboutCancelListener2 implements DialogInterface.OnCancelListener {
	final AboutActivity activity;

	AboutCancelListener2(AboutActivity aboutActivity) {
		this.activity = aboutActivity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		BestPayApplication.unlockCount = 1;

	}
}
