/*
 * Drives the embedded binding page for the Bangfutong activity. Every navigation callback first
 * tells the activity's web view that it changed. Page start shows the loading layout and hides the
 * web view, and page finish reverses this. Load errors and error pages open a go-back dialog. The
 * pay-success and pay-failure result links are intercepted: their sysCode goes to the activity's
 * result handler. Those links skip the visibility toggling, so the web view stays hidden once a
 * result has arrived.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.view.DialogBuilder;

/**
 * 自定义WebViewClient，捆富通WebView客户端，加载嵌入URL
 */
final class BindingCardWebViewClient extends WebViewClient {
	final BindingCardBangfutongActivity activity;

	BindingCardWebViewClient(BindingCardBangfutongActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void doUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {
		// The activity's web view is notified before the superclass runs, so its state follows
		// each history update.
		activity.webView.onWebViewChanged(view);
		super.doUpdateVisitedHistory(view, url, isReload);
	}

	@Override
	public final void onLoadResource(WebView view, String url) {
		activity.webView.onWebViewChanged(view);
		super.onLoadResource(view, url);
	}

	// 页面加载完成，停止进度条，显示WebView
	@Override
	public final void onPageFinished(WebView view, String url) {
		activity.webView.onWebViewChanged(view);
		super.onPageFinished(view, url);
		if (!TextUtils.isEmpty(url)) {
			// Result links leave visibility alone; shouldOverrideUrlLoading already hid the web
			// view when it handled them.
			if (url.contains("yzf://127.0.0.1:8080/paySuccess?sysCode=")) {

			} else if (url.contains("yzf://127.0.0.1:8080/payFalure?sysCode=")) {

			} else {
				// 结束进度
				if (activity.loadingLayout.getVisibility() != View.INVISIBLE) {
					activity.loadingLayout.setVisibility(View.INVISIBLE);
				}
				// 显示WebView
				if (activity.webView.getVisibility() != View.VISIBLE) {
					activity.webView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	// 开始加载页面，开启进度条，隐藏WebView
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.webView.onWebViewChanged(view);
		super.onPageStarted(view, url, favicon);
		// An empty URL changes nothing, so the loading layout stays as it was.
		if (!TextUtils.isEmpty(url)) {
			if (url.contains("yzf://127.0.0.1:8080/paySuccess?sysCode=")) {

			} else if (url.contains("yzf://127.0.0.1:8080/payFalure?sysCode=")) {

			} else {
				// 开始进度
				if (activity.loadingLayout.getVisibility() != View.VISIBLE) {
					// Shows the loading layout and hides the web view until onPageFinished shows
					// the page again.
					activity.loadingLayout.setVisibility(View.VISIBLE);
				}
				// 不显示WebView
				if (activity.webView.getVisibility() != View.INVISIBLE) {
					activity.webView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	// 加载错误处理
	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

		// Errors on the result links are ignored, so no dialog covers the result handling.
		if (!TextUtils.isEmpty(failingUrl)) {
			if (failingUrl.contains("yzf://127.0.0.1:8080/paySuccess?sysCode=")) {

			} else if (failingUrl
					.contains("yzf://127.0.0.1:8080/payFalure?sysCode=")) {

			} else {
				// The dialog cannot be cancelled, so the user must press the go-back button. Its
				// "received_error" tag tells it apart from the "url_error" dialog.
				DialogBuilder.create(activity.getApplicationContext(),
						activity.getSupportFragmentManager())
						.setTitle("加载页面失败")
						.setMessage(description + "\n网址：" + failingUrl)
						.setMessageGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL)
						.setNegativeButtonText(R.string.go_back)
						.setNotCancelable()
						.setTag("received_error")
						.show();
			}
		}
	}

	// 拦截错误页面及支付结果链接，其余链接在当前WebView中加载
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!TextUtils.isEmpty(url)) {
			// Phone links return false, so the WebView handles them itself.
			if (url.contains("tel:")) {
				return false;
			} else if (url.contains("Error.jsp") || url.contains("Exception.jsp")) {
				// An error or exception page shows a dialog but still returns false, so the
				// WebView keeps loading that page behind the dialog.
				DialogBuilder.create(activity.getApplicationContext(),
						activity.getSupportFragmentManager())
						.setTitle("加载页面失败")
						.setMessage("URL链接有误！")
						.setNegativeButtonText(R.string.go_back)
						.setTag("url_error").show();

				return false;
			} else if (url
					.contains("yzf://127.0.0.1:8080/paySuccess?sysCode=")
					|| url.contains("yzf://127.0.0.1:8080/payFalure?sysCode=")) {
				// 从H5获取支付结果
				String sysCode = url.substring(url.indexOf("=") + 1);
				BindingCardBangfutongActivity.handleBindResult(activity, sysCode);
				// 不显示WebView
				if (activity.webView.getVisibility() != View.INVISIBLE) {
					activity.webView.setVisibility(View.INVISIBLE);
				}
				return false;
			} else {
				// Any other link is loaded into the same view, and returning false lets the
				// WebView continue with it.
				view.loadUrl(url);
				return false;
			}
		} else {
			// An empty URL falls back to the default WebViewClient behaviour.
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
