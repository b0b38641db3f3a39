/*
 * Starts an order lookup when the search action is pressed in the order-number field.
 */
package com.evlevio.bestpaycsclient.activity.account.orderquery;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class OrderNoEditorActionListener implements TextView.OnEditorActionListener {

	final QRCodeEntryActivity activity;

	OrderNoEditorActionListener(QRCodeEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean consumed = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			consumed = true;
			// 对输入的订单号进行查询
			activity.queryOrderByInput();
		}
		// Returning false for any other action lets the view apply its default handling.
		return consumed;
	}
}
