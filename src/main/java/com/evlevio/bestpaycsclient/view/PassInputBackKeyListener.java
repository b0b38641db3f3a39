/*
 * Handles the hardware Back key for a PassInput: on key-down it returns whatever
 * owner.hideKeyboard() returns, and every other key or action returns false so the event carries
 * on.
 */
package com.evlevio.bestpaycsclient.view;

import android.view.KeyEvent;
import android.view.View;

final class PassInputBackKeyListener implements View.OnKeyListener {
    final PassInput owner;

    PassInputBackKeyListener(PassInput passInput) {
        owner = passInput;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {

        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            return owner.hideKeyboard();
        } else {
            return false;
        }
    }
}
