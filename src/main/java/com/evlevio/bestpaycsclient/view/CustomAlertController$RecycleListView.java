/*
 * A plain ListView subclass that adds one package-visible flag, recycleOnMeasure, true by default;
 * its three constructors just pass their arguments to ListView.
 */
package com.evlevio.bestpaycsclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomAlertController$RecycleListView extends ListView {
	boolean recycleOnMeasure = true;

	public CustomAlertController$RecycleListView(Context context) {
		super(context);
	}

	public CustomAlertController$RecycleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomAlertController$RecycleListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
