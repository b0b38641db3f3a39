/*
 * Captures a context and fragment manager through with; each create call returns a new
 * ResultDetailDialog built from them.
 */
package com.evlevio.bestpaycsclient.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;

/**
 * 订单详情对话框的入口
 */
public final class DetailDialogBuilder
{
	private final Context context;
	private final FragmentManager fragmentManager;

	/**
	 * Private, so instances come only from with.
	 */
	private DetailDialogBuilder(Context context, FragmentManager fragmentManager) {
		this.context = context;
		this.fragmentManager = fragmentManager;
	}

	public static DetailDialogBuilder with(Context context, FragmentManager fragmentManager) {
		return new DetailDialogBuilder(context, fragmentManager);
	}

	public ResultDetailDialog create() {
		return new ResultDetailDialog(context, fragmentManager);
	}
}
