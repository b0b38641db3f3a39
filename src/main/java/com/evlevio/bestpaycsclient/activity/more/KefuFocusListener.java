/*
 * Hides the soft keyboard when the chat message input loses focus. Focus changes on any other view
 * it is attached to are ignored.
 */
package com.evlevio.bestpaycsclient.activity.more;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class KefuFocusListener implements View.OnFocusChangeListener {
	final KefuActivity activity;

	KefuFocusListener(KefuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (view == activity.messageInput) {
			if (!hasFocus) {
				InputMethodManager inputMethodManager = 
						(InputMethodManager) activity
								.getSystemService(Activity.INPUT_METHOD_SERVICE);
				
				// A flags value of 0 asks for the plain hide, with no special conditions.
				inputMethodManager.hideSoftInputFromWindow(
						activity.messageInput.getWindowToken(), 0);
			}
		}
	}
}
