/*
 * Clears the SimpleBaseActivity dialog throttle when the message delayed by one second arrives, so
 * the same text may be shown again.
 */
package com.evlevio.bestpaycsclient.activity;

import android.os.Handler;
import android.os.Message;

final class SimpleResetHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Only touches SimpleBaseActivity's own statics; BaseActivity's throttle is left
        // unchanged.
        SimpleBaseActivity.messageSent = true;
        SimpleBaseActivity.lastMessageKey = "-1";
    }
}
