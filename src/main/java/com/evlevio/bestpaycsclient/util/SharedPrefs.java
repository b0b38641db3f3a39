/*
 * Wraps one private SharedPreferences file, named by the caller, for reading and writing ints; a
 * single Editor is created once and reused for every write.
 */
package com.evlevio.bestpaycsclient.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences辅助类
 *
 */
public final class SharedPrefs {
	
	private Context context;
	private SharedPreferences prefs = null;
	private SharedPreferences.Editor editor = null;

	private SharedPrefs(Context pContext, SharedPreferences sp) {
		this.context = pContext;
		this.prefs = sp;
		this.editor = sp.edit();
	}
	
	public SharedPrefs(Context pContext, String name) {
		this(pContext, pContext.getSharedPreferences(name, Context.MODE_PRIVATE));
	}
	
	public final int getInt(String key) {
		// -1 is returned when the key is absent, so a stored -1 looks the same as a missing key.
		return prefs.getInt(key, -1);
	}
	
	public final void putInt(String key,int value){
		editor.putInt(key, value);
		// commit writes synchronously on the calling thread, so the value is persisted when putInt
		// returns.
		editor.commit();
	}

}
