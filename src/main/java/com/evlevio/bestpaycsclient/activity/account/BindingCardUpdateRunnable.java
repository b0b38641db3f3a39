package com.evlevio.bestpaycsclient.activity.account;

/**
 * Posts the activity's current bindParams to startSaveTask when run, so the latest params are
 * used at run time.
 */
final class BindingCardUpdateRunnable implements Runnable {
    final BindingCardBangfutongActivity activity;

    BindingCardUpdateRunnable(BindingCardBangfutongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BindingCardBangfutongActivity.startSaveTask(this.activity, this.activity.bindParams);
    }
}
