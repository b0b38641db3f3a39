/*
 * A TextView that centers its text and draws it in white; background and size are left to layout
 * attributes or the caller.
 */
package com.evlevio.bestpaycsclient.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 未读数量的小红点，数字居中显示
 */
public class BadgeView extends TextView
{
	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
	}
}
