/*
 * Click handler that passes the owner's keyUpperE field to owner.setKeyBoard, so the PassInput
 * handles this key's tap.
 */
package com.evlevio.bestpaycsclient.view;

import android.view.View;

final class PassInputKeyUpperEClickListener implements View.OnClickListener {
    final PassInput owner;

    PassInputKeyUpperEClickListener(PassInput passInput) {
        owner = passInput;
    }

    @Override
    public final void onClick(View v) {
        owner.setKeyBoard(owner.keyUpperE);
    }
}
