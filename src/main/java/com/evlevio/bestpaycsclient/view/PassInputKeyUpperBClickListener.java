/*
 * Click handler that passes the owner's keyUpperB field to owner.setKeyBoard, so the PassInput
 * handles this key's tap.
 */
package com.evlevio.bestpaycsclient.view;

import android.view.View;

final class PassInputKeyUpperBClickListener implements View.OnClickListener {
    final PassInput owner;

    PassInputKeyUpperBClickListener(PassInput passInput) {
        owner = passInput;
    }

    @Override
    public final void onClick(View v) {
        owner.setKeyBoard(owner.keyUpperB);
    }
}
