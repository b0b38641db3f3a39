/*
 * Timer-thread tick that only posts the countdown message, so the button changes happen on the
 * handler's thread.
 */
package com.evlevio.bestpaycsclient.activity.plugin;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {

    private final PluginActivity activity;

    CountdownTask(final PluginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.countdownHandler.sendEmptyMessage(PluginActivity.HANDLER_WHAT_SET_SECURITY_CODE);
    }

}
