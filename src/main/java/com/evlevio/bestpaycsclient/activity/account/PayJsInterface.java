/*
 * Exposes three JavaScript callbacks to the binding page. Confirm starts binding. Result passes
 * the page's sysCode to the same handler the intercepted result links use. Cancel resets the
 * action bar. As JavascriptInterface methods, they run on a WebView thread, not the UI thread.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.webkit.JavascriptInterface;

/**
 * 自定义JavaScript接口类，为JavaScript调用Java方法提供支持
 */
final class PayJsInterface {
	final BindingCardBangfutongActivity activity;

	PayJsInterface(BindingCardBangfutongActivity activity) {
		this.activity = activity;
	}

	// 定义结算确认回调接口方法。在JavaScript中调用Java
	@JavascriptInterface
	public final void payConfirm() {
		System.out.println("===============JsObject-->payConfirm");
		// 去结算
		BindingCardBangfutongActivity.startBinding(activity);
	}

	// 定义后台支付结果通知方法。在JavaScript中调用Java
	@JavascriptInterface
	public final void payResult(String sysCode) {
		System.out.println("===============JsObject-->payResult_sysCode="
				+ sysCode);
		// 设置支付结果
		BindingCardBangfutongActivity.handleBindResult(activity, sysCode);
	}

	// 定义强制取消支付回调接口方法。在JavaScript中调用Java
	@JavascriptInterface
	public final void payCancel() {
		System.out.println("===============JsObject-->payCancel");
		// 强制取消支付
		activity.initActionBar();
	}
}
