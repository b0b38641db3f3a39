/*
 * Builds an order-detail dialog on top of MessageDialog, presetting the title, a left-aligned
 * message and two buttons. It turns a detail array into labelled lines and adds a flag for closing
 * the dialog on an outside touch. That flag is the one argument MessageDialog does not write.
 */
package com.evlevio.bestpaycsclient.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;

/**
 * 订单详情对话框：确认按钮关闭，退款按钮回调onDialogCancel
 */
public class ResultDetailDialog extends MessageDialog
{
	/**
	 * 与setDetails的顺序一致
	 */
	private static final String[] LABELS = {
			"手机号码", "订单号", "交易时间", "订单状态", "支付状态", "处理状态", "订单金额", "退款状态" };

	/**
	 * False unless setCanceledOnTouchOutside is called; there is no way to turn it back off.
	 */
	private boolean cancelOnTouchOutside;

	/**
	 * The constructor is package-private, so instances come from code in this package. Callers can
	 * still override the presets with the inherited setters.
	 */
	ResultDetailDialog(Context context, FragmentManager fragmentManager) {
		super(context, fragmentManager);
		setTitle("订单详情");
		setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		setPositiveButtonText("确定");
		setNegativeButtonText("退款");
	}

	@Override
	protected Bundle createArguments() {
		// Builds on the parent's Bundle so every MessageDialog key is kept, then adds
		// cancelOnTouchOutsideKey, which SimpleDialogFragment reads with a default of false.
		Bundle args = super.createArguments();
		args.putBoolean(SimpleDialogFragment.cancelOnTouchOutsideKey, cancelOnTouchOutside);
		return args;
	}

	/**
	 * @param details 手机号码、订单号、交易时间、订单状态、支付状态、处理状态、订单金额、退款状态
	 */
	public ResultDetailDialog setDetails(String[] details) {
		StringBuilder text = new StringBuilder();
		// Stops at the shorter of the two arrays. With 3 details the message has 3 lines, and
		// entries past the eighth are ignored. A null array throws NullPointerException on
		// details.length.
		for (int i = 0; i < details.length && i < LABELS.length; i++) {
			if (i > 0) {
				text.append('\n');
			}
			// A null entry still prints its label with nothing after the colon, so the line order
			// always matches LABELS.
			text.append(LABELS[i]).append("：").append(details[i] == null ? "" : details[i]);
		}
		setMessage(text);
		return this;
	}

	/**
	 * 返回键可以关闭对话框
	 */
	public ResultDetailDialog setCancelable() {
		// Sets the inherited cancelable field; nothing here sets it back to false.
		cancelable = true;
		return this;
	}

	/**
	 * 点击对话框外部可以关闭对话框
	 */
	public ResultDetailDialog setCanceledOnTouchOutside() {
		cancelOnTouchOutside = true;
		return this;
	}
}
