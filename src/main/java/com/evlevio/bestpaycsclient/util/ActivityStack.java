/*
 * Keeps a shared static stack of activities and closes them. finishActivity finishes one activity
 * and drops it from the stack. finishAll keeps finishing the top one until the stack is empty or
 * unset, then exits the process.
 */
package com.evlevio.bestpaycsclient.util;

import android.app.Activity;

import java.util.Stack;

public final class ActivityStack {
	public static Stack<Activity> activities;
	private static ActivityStack instance;

	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		if (instance == null)
			instance = new ActivityStack();
		return instance;
	}

	public static void finishActivity(Activity activity) {
		if (activity == null || activities == null)
			return;
		if (!activity.isFinishing())
			activity.finish();
		activities.remove(activity);
	}

	public static void finishAll() {
		while (true) {
			Activity activity = (activities == null || activities.empty()) ? null
					: activities.lastElement();
			if (activity == null) {
				System.exit(0);
				return;
			}
			finishActivity(activity);
		}
	}
}
