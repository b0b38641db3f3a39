/*
 * Listens for the system-dialog close broadcast and forwards it to the owner's Handler. A home key
 * press posts message 34 at once, while opening recent apps posts message 35 after five seconds.
 */
package com.evlevio.bestpaycsclient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public final class SystemDialogReceiver extends BroadcastReceiver {
    private Handler handler;

    public SystemDialogReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String reason = extras.getString("reason");
                /** 监听到HOME键被按下 */
                if ("homekey".equals(reason)) {
                    handler.sendEmptyMessage(34);
                } else if ("recentapps".equals(reason)) {
                    // Removing any pending 35 first means repeated recent-apps presses restart the
                    // five-second delay instead of queuing several messages.
                    handler.removeMessages(35);
                    handler.sendEmptyMessageDelayed(35,
                            5 * 1000);
                }
            }
        }
    }
}
