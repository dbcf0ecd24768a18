/*
 * Mirrors WebView page-load progress onto a progress bar supplied by DealDetailWebActivity, so the
 * bar appears during loading and disappears at completion.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

final class DealDetailWebChromeClient extends WebChromeClient {
    private final ProgressBar progressBar;
    final DealDetailWebActivity activity;

    DealDetailWebChromeClient(DealDetailWebActivity activity,
                              ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress runs from 0 to 100, so a value of 45 sets the bar to 45 and keeps it visible,
        // while 100 hides it.
        if (newProgress < 100) {
            this.progressBar.setProgress(newProgress);
            this.progressBar.setVisibility(View.VISIBLE);
        } else {
            this.progressBar.setVisibility(View.GONE);
        }
    }
}
