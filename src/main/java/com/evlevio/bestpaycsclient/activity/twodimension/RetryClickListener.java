/*
 * Returns TwoDimensionOpenActivity from its failure panel to the form by passing the scroll view,
 * whose id showPanel switches on.
 */
package com.evlevio.bestpaycsclient.activity.twodimension;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final TwoDimensionOpenActivity activity;

    RetryClickListener(TwoDimensionOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.showPanel(activity.scrollView);
    }
}
