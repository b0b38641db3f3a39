/*
 * Runs the security-code button countdown on the thread that created this handler. Each tick
 * message from the timer task either shows the remaining seconds and decrements
 * PluginActivity.countdownSeconds, or, once the count has gone negative, stops the timer and makes
 * the button clickable again.
 */
package com.evlevio.bestpaycsclient.activity.plugin;

import android.os.Handler;
import android.os.Message;

import com.evlevio.bestpaycsclient.R;

import java.lang.ref.SoftReference;

final class CountdownHandler extends Handler {

    /**
     * Held softly, so once the activity has been cleared every incoming message is ignored,
     * including unknown ones.
     */
    SoftReference<PluginActivity> activityRef;

    public CountdownHandler(final PluginActivity activity) {
        this.activityRef = new SoftReference<PluginActivity>(activity);
    }

    @Override
    public final void handleMessage(final Message message) {
        final PluginActivity activity = this.activityRef.get();
        if (activity != null) {
            switch (message.what) {
            case PluginActivity.HANDLER_WHAT_SET_SECURITY_CODE:
                // Starting from 30, the button shows 30秒 down to 0秒 over 31 ticks; the next tick
                // sees -1 and resets it.
                if (activity.countdownSeconds < 0) {
                    activity.stopCountdown();
                    activity.smsButton.setText(R.string.click_to_obtain);
                    activity.smsButton.setClickable(true);

                } else {
                    activity.smsButton.setClickable(false);
                    activity.smsButton.setText(activity.countdownSeconds + "秒");
                    activity.countdownSeconds--;
                }
                return;
            case PluginActivity.HANDLER_WHAT_CANCEL_TIMER:
                activity.stopCountdown();
                return;
            default:
                break;
            }
            super.handleMessage(message);
        }
    }

}
