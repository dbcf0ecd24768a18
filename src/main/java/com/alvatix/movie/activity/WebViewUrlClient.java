package com.alvatix.movie.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebViewUrlClient extends WebViewClient {
    final WebViewActivity activity;

    private WebViewUrlClient(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    /**
     * The byte argument is ignored. This constructor only delegates to the private one.
     */
    WebViewUrlClient(WebViewActivity webViewActivity, byte b) {
        this(webViewActivity);
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Every link loads in this same WebView, and returning true stops the system from handing
        // the URL to another app.
        webView.loadUrl(str);
        return true;
    }
}
