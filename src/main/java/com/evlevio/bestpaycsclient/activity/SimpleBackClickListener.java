/*
 * Back handler for the action bar of a SimpleBaseActivity. It hides the soft keyboard first, then
 * performs the normal back navigation.
 */
package com.evlevio.bestpaycsclient.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SimpleBackClickListener implements View.OnClickListener {
    /**
     * The SimpleBaseActivity whose back image this listener is attached to.
     */
    private final SimpleBaseActivity activity;

    SimpleBackClickListener(final SimpleBaseActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs the window token of a focused view, so the call is skipped
        // when nothing has focus or the view has no window.
        if (imm != null && imm.isActive() && activity.getCurrentFocus() != null
                && activity.getCurrentFocus().getApplicationWindowToken() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getApplicationWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        activity.onBackPressed();
    }
}
