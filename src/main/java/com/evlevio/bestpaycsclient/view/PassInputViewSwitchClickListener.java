/*
 * On click, sets numberChangeLayout and secondPanel to GONE, so they take no layout space, and
 * makes firstPanel visible, returning the owner PassInput to its first panel.
 */
package com.evlevio.bestpaycsclient.view;

import android.view.View;

final class PassInputViewSwitchClickListener implements View.OnClickListener {
    final PassInput owner;

    PassInputViewSwitchClickListener(PassInput passInput) {
        owner = passInput;
    }

    @Override
    public final void onClick(View v) {
        owner.numberChangeLayout.setVisibility(View.GONE);
        owner.secondPanel.setVisibility(View.GONE);
        owner.firstPanel.setVisibility(View.VISIBLE);
    }
}
