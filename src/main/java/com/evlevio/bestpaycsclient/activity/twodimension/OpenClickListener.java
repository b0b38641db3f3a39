/*
 * Gates the open action on the agreement checkbox: if the box is unchecked, a toast asks the user
 * to read and tick the agreement; if it is checked, the activity's open task starts.
 */
package com.evlevio.bestpaycsclient.activity.twodimension;

import android.view.View;

final class OpenClickListener implements View.OnClickListener {
    final TwoDimensionOpenActivity activity;

    OpenClickListener(TwoDimensionOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        if (!activity.agreeCheckBox.isChecked()) {
            activity.showToastText("请认真阅读二维码开通协议，并勾选");
        } else {
            activity.startOpenTask();
        }
    }
}
