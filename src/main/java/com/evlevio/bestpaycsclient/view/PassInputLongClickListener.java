/*
 * Returning true from onLongClick marks every long click as consumed, so the view's default
 * long-press handling never runs.
 */
package com.evlevio.bestpaycsclient.view;

import android.view.View;

/**
 * 禁止长按弹出菜单
 */
final class PassInputLongClickListener implements View.OnLongClickListener {
    final PassInput owner;

    PassInputLongClickListener(PassInput passInput) {
        owner = passInput;
    }

    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}
