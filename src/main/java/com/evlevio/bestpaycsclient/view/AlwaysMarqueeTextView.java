/*
 * A TextView that always reports itself as focused, so behaviour gated on focus, such as marquee
 * scrolling of ellipsized text, runs without real focus.
 */
package com.evlevio.bestpaycsclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView{

	public AlwaysMarqueeTextView(Context context) {
		super(context);
	}

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
       super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
	public boolean isFocused() {
		return true;
	}

}
