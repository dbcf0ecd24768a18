/*
 * Mirrors the WebView's page-load progress in the activity's progress bar, which is shown while a
 * page loads and hidden once loading completes.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebProgressClient extends WebChromeClient {
    final WebViewActivity activity;

    WebProgressClient(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        // Progress runs from 0 to 100. Below 100 the bar shows the value; at 100 it is hidden.
        if (newProgress < 100) {
            this.activity.progressBar.setProgress(newProgress);
            this.activity.progressBar.setVisibility(View.VISIBLE);
            return;
        }
        // Visibility is set on every callback, so a new load after reaching 100 shows the bar
        // again at its first value below 100.
        this.activity.progressBar.setVisibility(View.GONE);
    }
}
