/*
 * Handles patterns drawn on LockByGestureActivity's lock pattern view and checks them with the
 * activity's gestureStore. When firstSetup is true, a pattern that matches shows a success toast
 * and closes the screen. When firstSetup is false, patterns under four cells are refused first.
 * After that, verifyPattern's result leads to doing nothing, marking the pattern wrong, or saving
 * it and opening MainActivity. Each cleared pattern adds one to attemptCount.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.evlevio.bestpaycsclient.util.GesturePasswordManager;
import com.evlevio.bestpaycsclient.view.DisplayMode;
import com.evlevio.bestpaycsclient.view.GestureCell;
import com.evlevio.bestpaycsclient.view.GestureListener;

import java.util.List;

final class GesturePatternListener implements GestureListener {
	final LockByGestureActivity activity;

	GesturePatternListener(LockByGestureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPatternCleared() {
		activity.attemptCount = activity.attemptCount + 1;
	}

	@Override
	public final void onPatternDetected(List<GestureCell> pattern) {
		// The four-cell minimum is checked only when firstSetup is false. With firstSetup true,
		// short patterns go straight to verification.
		if(!activity.firstSetup){
			String countStr = "Main===onPatternDetected==size" + pattern.size();
			if(pattern.size() < 4){
				Toast.makeText(activity, "请至少连接四个点", Toast.LENGTH_SHORT).show();
				activity.lockPatternView.setDisplayMode(DisplayMode.Wrong);
				return;
			}
		}
		
		
		if (activity.firstSetup) {
			// Result 1 closes the screen and result 0 marks the view wrong. Any other value does
			// nothing in this mode.
			int validate = activity.gestureStore.verifyPattern(pattern);
			switch (validate) {
			case 1:
				Toast.makeText(activity, "密码正确", Toast.LENGTH_SHORT).show();
				String result=activity.gestureStore.getStoredPattern();
				String lengthMsg = "resultlength()=======================" + result.length();
				activity.finish();
				break;

			case 0:
				activity.lockPatternView.setDisplayMode(DisplayMode.Wrong);
				Toast.makeText(activity, "密码错误,请再次输入", Toast.LENGTH_SHORT).show();
				break;
			}
		} else {
			int validate = activity.gestureStore.verifyPattern(pattern);
			// In this mode result 1 does nothing. Result 0 marks the pattern wrong, and any other
			// result saves the drawn pattern.
			switch (validate) {
			case 1:
				break;

			case 0:
				activity.lockPatternView.setDisplayMode(DisplayMode.Wrong);
				Toast.makeText(activity, "密码错误,请再次输入", Toast.LENGTH_SHORT).show();
				break;

			default:
				// 保存手势密码并标记已设置，然后跳页面
				SharedPreferences.Editor editor = GesturePasswordManager.prefs.edit();
				// prefKey is used both as the key here and as the file name below.
				editor.putString(GesturePasswordManager.prefKey, GesturePasswordManager.encodePattern(pattern));
				// commit writes synchronously, so the pattern is stored before the flag is written
				// and navigation starts.
				editor.commit();
				Context context = activity;
				// A failure to write the IS_SET_FIRST flag is only logged. The pattern is already
				// committed and MainActivity is still started.
				try {
					SharedPreferences.Editor firstEditor = context.getSharedPreferences(GesturePasswordManager.prefKey,
							Context.MODE_PRIVATE).edit();
					firstEditor.putBoolean("IS_SET_FIRST", true);
					firstEditor.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent = new Intent();
				intent.setClass(activity, MainActivity.class);
				activity.startActivity(intent);
				activity.finish();
				break;

			}
		}
	}
}
