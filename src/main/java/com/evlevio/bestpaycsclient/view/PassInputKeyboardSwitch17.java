/*
 * On each click, calls setKeyBoard on the PassInput given at construction, passing its keyLowerO
 * as read at click time.
 */
package com.evlevio.bestpaycsclient.view;

import android.view.View;

/**
 * 键盘切换监听器
 */
final class PassInputKeyboardSwitch17 implements View.OnClickListener
{
    PassInputKeyboardSwitch17(PassInput passInput) {
		this.passInput = passInput;
	}

	private final PassInput passInput;

    @Override
    public final void onClick(View v)
    {
    	passInput.setKeyBoard(passInput.keyLowerO);
    }
}
