/*
 * Shows the QR-code agreement, an HTML page bundled in the app's assets, in a WebView with zoom
 * controls, choosing the starting zoom from the screen density.
 */
package com.evlevio.bestpaycsclient.activity.twodimension;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;

import com.evlevio.bestpaycsclient.R;
import com.evlevio.bestpaycsclient.activity.BaseActivity;

public class TwoDimensionAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_two_dimension_agreement);
        WebView webView = (WebView) findViewById(R.id.webAgreement);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Low density starts CLOSE and high density starts FAR; medium density and every other
        // bucket, such as extra-high, fall back to MEDIUM.
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                settings.setDefaultZoom(ZoomDensity.CLOSE);
                break;
            case DisplayMetrics.DENSITY_HIGH:
                settings.setDefaultZoom(ZoomDensity.FAR);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                settings.setDefaultZoom(ZoomDensity.MEDIUM);
                break;
            default:
                settings.setDefaultZoom(ZoomDensity.MEDIUM);
                break;
        }
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // The page is read from the APK's assets, so it loads without a network connection.
        webView.loadUrl("file:///android_asset/agreement/TwoDimensionAgreement.html");
    }
}
