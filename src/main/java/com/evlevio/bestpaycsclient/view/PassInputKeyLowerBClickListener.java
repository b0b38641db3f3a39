/*
 * Click handler that passes the owner's keyLowerB field to owner.setKeyBoard, so the PassInput
 * handles this key's tap.
 */
package com.evlevio.bestpaycsclient.view;

import android.view.View;

final class PassInputKeyLowerBClickListener implements View.OnClickListener {
    final PassInput owner;

    PassInputKeyLowerBClickListener(PassInput passInput) {
        owner = passInput;
    }

    @Override
    public final void onClick(View v) {
        owner.setKeyBoard(owner.keyLowerB);
    }
}
