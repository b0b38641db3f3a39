/*
 * Sets up process-wide state on startup: a static instance, the "BESTPAYEE" preferences, a
 * CrashHandler as the default uncaught exception handler, and an AppHandler bound to a background
 * HandlerThread. The register and unregister methods add or remove at most one ScreenOffReceiver
 * and one SystemDialogReceiver, and each receiver is built with that handler. sendCheckMessage
 * posts code 36 so the handler decides between locking and re-registering. The "timestamp"
 * preference is shared with AppHandler, which writes it, while resetTimestamp sets it to 0.
 */
package com.evlevio.bestpaycsclient;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.HandlerThread;

import com.evlevio.bestpaycsclient.e.CrashHandler;
import com.evlevio.bestpaycsclient.entity.UserInfo;
import com.evlevio.bestpaycsclient.entity.request.parameters.EnterpriseInfoParameter;
import com.evlevio.bestpaycsclient.receiver.ScreenOffReceiver;
import com.evlevio.bestpaycsclient.receiver.SystemDialogReceiver;

import java.util.List;

public final class BestPayApplication extends Application {

	/**
	 * Null until onCreate runs.
	 */
	private static BestPayApplication instance;
	public static boolean active = false;
	public static int lockCount = 0;
	public static int unlockCount = 0;
	/**
	 * Package-visible so AppHandler can read and write the "timestamp" key.
	 */
	SharedPreferences prefs;

	public static BestPayApplication getInstance() {
		return instance;
	}

	public static void setUserInfo(UserInfo userInfo) {
		BestPayApplication.userInfo = userInfo;
	}

	public static UserInfo userInfo;
	public static EnterpriseInfoParameter requestParams;
	public ScreenOffReceiver screenOffReceiver;
	public SystemDialogReceiver closeDialogReceiver;
	public AppHandler handler;

	@Override
	public final void onCreate() {

		super.onCreate();
		instance = this;
		prefs = getSharedPreferences("BESTPAYEE", MODE_PRIVATE);
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

		// Handler messages run on this thread, not on the main thread.
		HandlerThread handlerThread = new HandlerThread("BestPay");
		handlerThread.start();
		handler = new AppHandler(handlerThread.getLooper(), this);
	}

	public final void registerScreenOffReceiver() {

		// The field doubles as the registered flag, so repeated calls register only once.
		if (screenOffReceiver == null) {
			screenOffReceiver = new ScreenOffReceiver(handler);
			final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
			registerReceiver(screenOffReceiver, intentFilter);
		}
	}

	public final void unregisterScreenOffReceiver() {

		// Clearing the field after unregistering lets a later register call add a new receiver,
		// and it keeps a second unregister call from reaching unregisterReceiver.
		if (screenOffReceiver != null) {
			unregisterReceiver(screenOffReceiver);
			screenOffReceiver = null;
		}
	}

	public final void registerCloseDialogReceiver() {

		if (closeDialogReceiver == null) {
			closeDialogReceiver = new SystemDialogReceiver(handler);
			final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			registerReceiver(closeDialogReceiver, intentFilter);
		}
	}

	public final void unregisterCloseDialogReceiver() {

		if (closeDialogReceiver != null) {
			unregisterReceiver(closeDialogReceiver);
			closeDialogReceiver = null;
		}
	}

	public final void resetTimestamp() {
		// A 0 value makes the next code 36 check skip the lock, since AppHandler only locks for a
		// positive timestamp.
		prefs.edit().putLong("timestamp", 0).commit();
	}

	@Override
	protected final void finalize() throws Throwable {

		unregisterCloseDialogReceiver();
		unregisterScreenOffReceiver();
		super.finalize();
	}

	// asks the handler to check whether the lock screen has to be shown
	public final void sendCheckMessage() {
		handler.sendEmptyMessage(36);
	}

	public final boolean isAppInForeground() {

		final ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		final List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();

		// Returns false when the process list is null or empty; otherwise it returns true only for
		// a process named like the package with foreground importance.
		if (runningAppProcessInfos != null && runningAppProcessInfos.size() > 0) {
			final String myPgkName = getPackageName();
			for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfos) {
				if (myPgkName.equals(appProcess.processName)
						&& ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == appProcess.importance) {
					return true;
				}
			}
		}

		return false;
	}

}
