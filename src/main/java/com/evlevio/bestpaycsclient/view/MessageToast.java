package com.evlevio.bestpaycsclient.view;

import android.content.Context;

/**
 * 提示信息，与MessageDialog2相同
 */
public class MessageToast extends MessageDialog2
{
	public MessageToast(Context context, Object message, int type) {
		super(context, message, type);
	}
}
