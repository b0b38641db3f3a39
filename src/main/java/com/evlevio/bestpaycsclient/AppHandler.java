/*
 * Processes lock-related messages on the looper it is given, reaching the application only through
 * a weak reference, so once the application is collected every message is ignored. Codes 33 and 34
 * always, and 35 only outside the foreground, unregister both receivers and store the current time
 * as "timestamp". Code 36 compares that time with now and either starts LockActivity or resets the
 * timestamp and registers the receivers again.
 */
package com.evlevio.bestpaycsclient;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evlevio.bestpaycsclient.activity.main.LockActivity;

import java.lang.ref.WeakReference;

final class AppHandler extends Handler {

	private WeakReference<BestPayApplication> application;


	public AppHandler(Looper looper, BestPayApplication application) {
		super(looper);
		this.application = new WeakReference<>(application);
	}

	@Override
	public final void handleMessage(Message msg) {
		final BestPayApplication app = application.get();
		if (app != null) {
			switch (msg.what) {
				case 33:
					app.unregisterCloseDialogReceiver();
					app.unregisterScreenOffReceiver();
					app.prefs.edit().putLong("timestamp", System.currentTimeMillis()).commit();
					break;
				case 34:
					app.unregisterCloseDialogReceiver();
					app.unregisterScreenOffReceiver();
					app.prefs.edit().putLong("timestamp", System.currentTimeMillis()).commit();
					break;
				case 35:
					// only when the app is no longer in the foreground
					if (!app.isAppInForeground()) {
						app.unregisterCloseDialogReceiver();
						app.unregisterScreenOffReceiver();
						app.prefs.edit().putLong("timestamp", System.currentTimeMillis()).commit();
					}
					break;
				case 36:
					// A stored 0 means no time was recorded, so nothing locks. With 10000 stored,
					// a check at 16000 gives 6000 > 5000 and locks, while a check at 14000 resets
					// the timestamp and re-registers the receivers.
					final long timestamp = app.prefs.getLong("timestamp", 0L);
					// lock the app if it was left for more than five seconds
					if (timestamp > 0L && (System.currentTimeMillis() - timestamp) > 5000L) {
						final Intent intent = new Intent(app, LockActivity.class);
						// The flag is required because the start comes from the application
						// context, not an activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						app.startActivity(intent);
					} else {
						app.resetTimestamp();
						app.registerCloseDialogReceiver();
						app.registerScreenOffReceiver();
					}
					break;
				default:
					super.handleMessage(msg);
					break;
			}
		}
	}

}
