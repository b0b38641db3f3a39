/*
 * Shows the online registration agreement, loaded from a bundled HTML asset, in a WebView with
 * gesture zoom enabled. The default zoom is chosen from the screen density.
 */
package com.evlevio.bestpaycsclient.activity.main;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.SimpleBaseActivity;

/**
 * 在线注册用户协议界面
 */
public class OnlineRegistrationAgreementActivity extends SimpleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_registration_agreement);
        WebView webView = (WebView) findViewById(R.id.webAgreement);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);// 支持缩放
        settings.setBuiltInZoomControls(true);// 设置手势缩放相关
        // 设置默认的缩放界别
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        // Low density maps to CLOSE and high density to FAR. Medium and every other density, such
        // as xhdpi at 320, map to MEDIUM.
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                settings.setDefaultZoom(ZoomDensity.CLOSE);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                settings.setDefaultZoom(ZoomDensity.MEDIUM);
                break;
            case DisplayMetrics.DENSITY_HIGH:
                settings.setDefaultZoom(ZoomDensity.FAR);
                break;
            default:
                settings.setDefaultZoom(ZoomDensity.MEDIUM);
                break;

        }
        // The scrollbars sit over the view's edge instead of adding padding.
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // The page comes from the app's own assets folder, so no network is needed.
        webView.loadUrl("file:///android_asset/agreement/RegistrationAgreement_v1.1.html");
    }

}
