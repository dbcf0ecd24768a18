/*
 * Keeps link navigation inside the same WebView by loading each requested URL into the view that
 * asked for it. The page start and finish callbacks only run the base behaviour.
 */
package com.alvatix.movie.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebViewUrlClient extends WebViewClient {
    final WebViewActivity activity;

    private WebViewUrlClient(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    WebViewUrlClient(WebViewActivity webViewActivity, byte b) {
        this(webViewActivity);
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    @Override
    public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        // Returning true tells WebView the load was handled here, so it does not pass the URL to
        // the system.
        return true;
    }
}
