/*
 * Clears the BaseActivity dialog throttle when its delayed message arrives, so the same text can
 * be shown again.
 */
package com.evlevio.bestpaycsclient.activity;

import android.os.Handler;
import android.os.Message;

final class ResetHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Restoring the "-1" key means the next dialog text no longer matches the last one shown.
        BaseActivity.messageSent = true;
        BaseActivity.lastMessageKey = "-1";
    }
}
