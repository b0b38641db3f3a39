/*
 * Three static entry points, each returning a new MessageDialog for the given context and fragment
 * manager; createBuilder and newBuilder only forward to create.
 */
package com.evlevio.bestpaycsclient.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;

/**
 * 提示对话框的入口
 */
public final class DialogBuilder
{
	public static MessageDialog create(Context context, FragmentManager fragmentManager) {
		return new MessageDialog(context, fragmentManager);
	}

	public static MessageDialog createBuilder(Context context, FragmentManager fragmentManager) {
		return create(context, fragmentManager);
	}

	public static MessageDialog newBuilder(Context context, FragmentManager fragmentManager) {
		return create(context, fragmentManager);
	}
}
