/*
 * Click handler that passes the owner's digitKey7 field to owner.setKeyBoard, so the PassInput
 * handles this key's tap.
 */
package com.evlevio.bestpaycsclient.view;

import android.view.View;

final class PassInputDigitKey7ClickListener implements View.OnClickListener {
    final PassInput owner;

    PassInputDigitKey7ClickListener(PassInput passInput) {
        owner = passInput;
    }

    @Override
    public final void onClick(View v) {
        owner.setKeyBoard(owner.digitKey7);
    }
}
