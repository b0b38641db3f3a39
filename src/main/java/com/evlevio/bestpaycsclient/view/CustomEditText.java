/*
 * An EditText with a clear icon on its right that empties the field when tapped.
 * setCompoundDrawables remembers the last non-null right drawable, updateClearIcon shows it only
 * while there is text, and onTouchEvent clears the text on a release near the right edge.
 */
package com.evlevio.bestpaycsclient.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.evlevio.bestpaycsclient.util.EditTextWatcher;

public class CustomEditText extends EditText {

	private Drawable clearIcon;
	private Rect clearBounds;

	public CustomEditText(Context context) {
		super(context);
		updateClearIcon();
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateClearIcon();
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		updateClearIcon();
	}

	/**
	 * Hiding passes null for the right drawable, which the override below ignores, so clearIcon is
	 * kept for the next call.
	 */
	public final void updateClearIcon() {
		if (this.length() == 0) {
			this.setCompoundDrawables(null, null, null, null);
		} else {
			this.setCompoundDrawables(null, null, clearIcon, null);
		}
	}

	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		super.addTextChangedListener(watcher);
		// An EditTextWatcher is linked back to this field unless it already points at it.
		if (EditTextWatcher.class.isAssignableFrom(watcher.getClass())) {
			EditTextWatcher etw = (EditTextWatcher) watcher;
			CustomEditText et = etw.getEditText();
			if (et == null || !et.equals(this)) {
				etw.setEditText(this);
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		clearIcon = null;
		clearBounds = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (clearIcon != null && this.getCompoundDrawables()[2] != null
				&& event.getAction() == MotionEvent.ACTION_UP) {
			int i = (int) event.getX(), j = clearBounds.width(), k = clearBounds
					.height(), l = this.getWidth();
			// A tap on the right end, where the clear icon sits, empties the text
			if (i >= l - j * 2 && i <= l) {
				this.setText("");
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setCompoundDrawables(Drawable left, Drawable top,
			Drawable right, Drawable bottom) {
		if (right != null) {
			clearIcon = right;
			clearBounds = right.getBounds();
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}
}
