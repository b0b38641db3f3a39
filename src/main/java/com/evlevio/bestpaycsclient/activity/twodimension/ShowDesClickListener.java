/*
 * Reveals the description input in TwoDimensionMoneySetActivity by hiding the "add description"
 * text and showing the layout that holds the description field.
 */
package com.evlevio.bestpaycsclient.activity.twodimension;

import android.view.View;

final class ShowDesClickListener implements View.OnClickListener{
    final TwoDimensionMoneySetActivity activity;

    ShowDesClickListener(TwoDimensionMoneySetActivity activity){
        this.activity=activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.addDesView.setVisibility(View.GONE);
        activity.desLayout.setVisibility(View.VISIBLE);
    }
}
