/*
 * Click handler that passes the owner's keyUpperC field to owner.setKeyBoard, so the PassInput
 * handles this key's tap.
 */
package com.evlevio.bestpaycsclient.view;

import android.view.View;

final class PassInputKeyUpperCClickListener implements View.OnClickListener {
    final PassInput owner;

    PassInputKeyUpperCClickListener(PassInput passInput) {
        owner = passInput;
    }

    @Override
    public final void onClick(View v) {
        owner.setKeyBoard(owner.keyUpperC);
    }
}
