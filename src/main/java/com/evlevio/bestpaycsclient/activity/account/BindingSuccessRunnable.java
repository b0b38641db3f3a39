/*
 * Switches the binding screen to its finished view. It restores the action bar, shows a success
 * message naming the card's last four characters, swaps the binding layout for the finish scroll
 * view and calls setRetryRequested.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.view.View;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.util.CommonUtils;

final class BindingSuccessRunnable implements Runnable {
    final BindingCardBangfutongActivity activity;

    BindingSuccessRunnable(BindingCardBangfutongActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (this.activity.actionBar != null) {
            this.activity.actionBar.show();
        }
        // bankAcct needs at least four characters. The highlighted range starts one past the first
        // 。 and ends at the last 。 in the formatted message.
        String message = this.activity.getResources().getString(R.string.info_binding_card_succeed, new Object[]{this.activity.bankAcct.substring(this.activity.bankAcct.length() - 4)});
        this.activity.finishInfoText.setText(CommonUtils.highlightRange(message, message.indexOf("。") + 1, message.lastIndexOf("。")));
        if (this.activity.bangfutongLayout.getVisibility() != View.INVISIBLE) {
            this.activity.bangfutongLayout.setVisibility(View.INVISIBLE);
        }
        if (this.activity.finishScrollView.getVisibility() != View.VISIBLE) {
            this.activity.finishScrollView.setVisibility(View.VISIBLE);
        }
        BindingCardBangfutongActivity.setRetryRequested(this.activity);
    }
}
