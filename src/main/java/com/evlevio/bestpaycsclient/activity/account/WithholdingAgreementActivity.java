/*
 * Shows the bundled withholding agreement HTML from assets in a zoomable WebView. The default zoom
 * level is picked from the screen density.
 */
package com.evlevio.bestpaycsclient.activity.account;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.SimpleBaseActivity;

/**
 * 代扣协议浏览界面
 */
public class WithholdingAgreementActivity extends SimpleBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withholding_agreement);
		WebView wvProtocol = (WebView) findViewById(R.id.webAgreement);
		// 控制网页可视化需要
		WebSettings ws = wvProtocol.getSettings();
		ws.setSupportZoom(true);// 是否可以支持缩放
		ws.setBuiltInZoomControls(true);// 是否出现按钮缩放控制器
		// 根据Android系统屏幕不同分辨率，设置网页页面缩放
		int density = getResources().getDisplayMetrics().densityDpi;
		switch (density) { // 设置初到此页面的缩放比例
		// Low density opens zoomed in (CLOSE) and high density zoomed out (FAR).
		case DisplayMetrics.DENSITY_LOW:
			ws.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			ws.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			break;
		case DisplayMetrics.DENSITY_HIGH:
			ws.setDefaultZoom(WebSettings.ZoomDensity.FAR);
			break;
		// Extra-high and higher densities, and any other value, get MEDIUM, the same as medium
		// density.
		default:
			ws.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
			break;
		}

		// 在网页中添加滚动条
		wvProtocol.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		// 要加载的文件如果在assets下，那么正确的写法： /android_asset/ + 相对assets的路径
		wvProtocol
				.loadUrl("file:///android_asset/agreement/WithholdingAgreement_v1.0.html");
	}
}
