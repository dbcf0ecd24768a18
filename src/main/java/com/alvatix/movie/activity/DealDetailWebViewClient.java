/*
 * Gives the WebView focus once a page finishes loading, so it can take key input; page starts get
 * only the default WebViewClient handling.
 */
package com.alvatix.movie.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class DealDetailWebViewClient extends WebViewClient {
    final DealDetailWebActivity activity;

    DealDetailWebViewClient(DealDetailWebActivity activity) {
        this.activity = activity;
    }

    public final void onPageFinished(WebView view, String url) {
        view.requestFocus();
    }

    public final void onPageStarted(WebView view, String url,
                                    Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
}
