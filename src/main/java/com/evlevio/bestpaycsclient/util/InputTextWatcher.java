/*
 * Refreshes the clear icon of a CustomEditText after every text change; the before and during
 * callbacks do nothing.
 */
package com.evlevio.bestpaycsclient.util;

import android.text.Editable;

import com.evlevio.bestpaycsclient.view.CustomEditText;

/**
 * 输入框通用监听：有内容时显示清除图标
 */
public class InputTextWatcher extends EditTextWatcher {

	public InputTextWatcher() {
	}

	public InputTextWatcher(CustomEditText editText) {
		super(editText);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// The null check lets a watcher whose editText was never set run without touching any
		// view.
		if (editText != null)
			editText.updateClearIcon();
	}
}
