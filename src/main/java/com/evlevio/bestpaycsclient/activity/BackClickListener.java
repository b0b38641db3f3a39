/*
 * Closes the soft keyboard when the custom action bar's back image is tapped in a BaseActivity,
 * then performs the normal back navigation. The keyboard is hidden first so it does not stay on
 * screen over the screen that is shown next.
 */
package com.evlevio.bestpaycsclient.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Holds the BaseActivity whose back image this listener is attached to in initActionBar.
 */
final class BackClickListener implements View.OnClickListener {
    private final BaseActivity activity;

    BackClickListener(final BaseActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard can only be hidden through the window token of a focused view, so the call
        // is skipped when no view has focus or the view is not attached to a window.
        if (imm != null && imm.isActive() && activity.getCurrentFocus() != null
                && activity.getCurrentFocus().getApplicationWindowToken() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        activity.onBackPressed();
    }
}
