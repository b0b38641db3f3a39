/*
 * Opens MessageCenterActivity from the hosting BaseActivity when the action bar's message area is
 * tapped.
 */
package com.evlevio.bestpaycsclient.activity;

import android.content.Intent;
import android.view.View;

import com.evlevio.bestpaycsclient.activity.more.MessageCenterActivity;

final class MessageCenterClickListener implements View.OnClickListener {
    private final BaseActivity activity;

    MessageCenterClickListener(final BaseActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, MessageCenterActivity.class));
    }
}
