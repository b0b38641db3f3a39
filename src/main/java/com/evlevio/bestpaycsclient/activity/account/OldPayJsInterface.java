/*
 * Exposes clickOnAndroid to page JavaScript once the activity registers this object on its web
 * view; a call starts the binding flow on the Bangfutong activity.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.webkit.JavascriptInterface;

/**
 * 自定义JavaScript接口类，为JavaScript调用Java方法提供支持
 *
 */
final class OldPayJsInterface {
	final BindingCardBangfutongActivity activity;

	OldPayJsInterface(BindingCardBangfutongActivity activity) {
		this.activity = activity;
	}

	// 定义结算确认回调接口方法。在JavaScript中调用Java
	@JavascriptInterface
	public final void clickOnAndroid() {
		System.out.println("===============JsObject_Old-->clickOnAndroid");
		// 去结算确认
		BindingCardBangfutongActivity.startBinding(activity);
	}
}
