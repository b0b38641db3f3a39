/*
 * Sends warnings and errors, each with its throwable, to the Android log under one fixed tag.
 */
package com.evlevio.bestpaycsclient.util;

import android.util.Log;

/**
 * 日志打印类
 */
public final class Logger {
	
	public static void logWarning(String message, Throwable e) {
		Log.w("BestPayEEClient", message, e);
	}

	public static void logError(String message, Throwable e) {
		Log.e("BestPayEEClient", message, e);
	}
}
