package com.alvatix.movie.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Gives the WebView focus once each page finishes loading.
 */
final class DealDetailWebViewClient extends WebViewClient {
    final DealDetailWebActivity activity;

    DealDetailWebViewClient(DealDetailWebActivity paramDealDetailWebActivity) {
        this.activity = paramDealDetailWebActivity;
    }

    public final void onPageFinished(WebView paramWebView, String paramString) {
        // Without focus, form fields in the page cannot take keyboard input until they are tapped.
        paramWebView.requestFocus();
    }

    /**
     * Only delegates to the default behaviour.
     */
    public final void onPageStarted(WebView paramWebView, String paramString,
                                    Bitmap paramBitmap) {
        super.onPageStarted(paramWebView, paramString, paramBitmap);
    }
}
