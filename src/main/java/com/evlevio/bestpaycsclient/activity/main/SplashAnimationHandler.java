/*
 * Advances SplashActivity's loading indicator by one frame for each message 16. It holds the
 * activity only weakly, so messages that arrive after the activity has been collected are dropped.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

final class SplashAnimationHandler extends Handler {

	public SplashAnimationHandler(SplashActivity activity) {
		activityRef = new WeakReference<SplashActivity>(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		SplashActivity activity = activityRef.get();
		if (activity != null) {
			switch (msg.what) {
				case 16 :
					// 在三帧之间循环切换加载动画
					activity.loadingIndicator.setImageLevel(frameCounter.getAndIncrement() % 3);
					break;
				default :
					super.handleMessage(msg);
			}
		}
	}

	private WeakReference<SplashActivity> activityRef;
	private AtomicInteger frameCounter = new AtomicInteger(0);
}
