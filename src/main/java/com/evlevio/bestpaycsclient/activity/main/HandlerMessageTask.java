/*
 * Timer job that, on each run, posts an empty message with what value 512 (1 << 9) to the
 * activity's smsHandler.
 */
package com.evlevio.bestpaycsclient.activity.main;

import java.util.TimerTask;

/**
 * 定时向处理器发送消息。
 * 
 */
final class HandlerMessageTask extends TimerTask {

    final OnlineRegistrationStepFirstActivity activity;

    HandlerMessageTask(OnlineRegistrationStepFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {

        activity.smsHandler.sendEmptyMessage(1 << 9);
    }
}
