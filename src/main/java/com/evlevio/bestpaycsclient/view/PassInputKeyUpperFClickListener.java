/*
 * Click handler that passes the owner's keyUpperF field to owner.setKeyBoard, so the PassInput
 * handles this key's tap.
 */
package com.evlevio.bestpaycsclient.view;

import android.view.View;

final class PassInputKeyUpperFClickListener implements View.OnClickListener {
    final PassInput owner;

    PassInputKeyUpperFClickListener(PassInput passInput) {
        owner = passInput;
    }

    @Override
    public final void onClick(View v) {
        owner.setKeyBoard(owner.keyUpperF);
    }
}
