/*
 * Runs on a java.util.Timer thread and only posts message 16, so the frame change itself happens
 * on SplashAnimationHandler's thread.
 */
package com.evlevio.bestpaycsclient.activity.main;

import java.util.TimerTask;

final class SplashAnimationTimerTask extends TimerTask {

	SplashAnimationTimerTask(SplashActivity activity, SplashAnimationHandler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void run() {
		// 通知切换加载动画帧
		handler.sendEmptyMessage(16);
	}

	private final SplashAnimationHandler handler;
	final SplashActivity activity;
}
