/*
 * Opens the QR-code agreement screen, TwoDimensionAgreementActivity, from the
 * TwoDimensionOpenActivity it holds whenever the attached view is clicked.
 */
package com.evlevio.bestpaycsclient.activity.twodimension;

import android.content.Intent;
import android.view.View;

final class AgreementClickListener implements View.OnClickListener {
    final TwoDimensionOpenActivity activity;

    AgreementClickListener(TwoDimensionOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        /* 打开二维码开通协议界面 */
        Intent intent = new Intent(activity, TwoDimensionAgreementActivity.class);
        activity.startActivity(intent);
    }
}
