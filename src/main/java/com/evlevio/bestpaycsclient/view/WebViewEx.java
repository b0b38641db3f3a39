/*
 * A WebView subclass with both standard constructors, plus a helper that forces a redraw of a
 * given WebView.
 */
package com.evlevio.bestpaycsclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WebViewEx extends WebView
{
	public WebViewEx(Context context) {
		super(context);
	}

	public WebViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 页面有变化（开始、加载资源、完成、历史记录更新）时重绘
	 */
	public void onWebViewChanged(WebView view) {
		// Invalidates the view passed in, which need not be this instance.
		view.invalidate();
	}
}
