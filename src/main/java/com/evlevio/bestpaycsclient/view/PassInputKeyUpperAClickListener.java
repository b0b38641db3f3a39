/*
 * Click handler that passes the owner's keyUpperA field to owner.setKeyBoard, so the PassInput
 * handles this key's tap.
 */
package com.evlevio.bestpaycsclient.view;

import android.view.View;

final class PassInputKeyUpperAClickListener implements View.OnClickListener {
    final PassInput owner;

    PassInputKeyUpperAClickListener(PassInput passInput) {
        owner = passInput;
    }

    @Override
    public final void onClick(View v) {
        owner.setKeyBoard(owner.keyUpperA);
    }
}
