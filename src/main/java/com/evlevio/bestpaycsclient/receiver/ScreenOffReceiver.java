/*
 * Turns the screen-off broadcast into an empty message with what 33 on the owner's Handler and
 * ignores every other action. Its only constructor takes a Handler, so it must be registered from
 * code, not the manifest.
 */
package com.evlevio.bestpaycsclient.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public final class ScreenOffReceiver extends BroadcastReceiver {
    private Handler handler;

    public ScreenOffReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        /** 监听到屏幕关闭 */
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // The message is queued on the handler's thread, so the owner reacts there rather than
            // inside onReceive.
            handler.sendEmptyMessage(33);
        }
    }
}
