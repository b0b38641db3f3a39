/*
 * Click handler that passes the owner's digitKey9 field to owner.setKeyBoard, so the PassInput
 * handles this key's tap.
 */
package com.evlevio.bestpaycsclient.view;

import android.view.View;

final class PassInputDigitKey9ClickListener implements View.OnClickListener {
    final PassInput owner;

    PassInputDigitKey9ClickListener(PassInput passInput) {
        owner = passInput;
    }

    @Override
    public final void onClick(View v) {
        owner.setKeyBoard(owner.digitKey9);
    }
}
