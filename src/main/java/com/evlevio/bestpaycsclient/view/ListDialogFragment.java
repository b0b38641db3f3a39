/*
 * Adds no behavior to SelectDialogBuilder; its constructor is package-private, so only this
 * package creates one.
 */
package com.evlevio.bestpaycsclient.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;

/**
 * SelectDialogBuilder under the name its callers cast it to.
 */
public final class ListDialogFragment extends SelectDialogBuilder
{
	ListDialogFragment(Context context, FragmentManager fragmentManager) {
		super(context, fragmentManager);
	}
}
