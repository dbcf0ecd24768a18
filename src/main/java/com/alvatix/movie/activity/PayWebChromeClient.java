/*
 * Chrome client for the payment web view that copies each page-load progress value, from 0 to 100,
 * onto the given progress bar. The activity reference is stored but not used here.
 */
package com.alvatix.movie.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 进度条
 *
 */
final class PayWebChromeClient extends WebChromeClient {
	final OrderPayActivity activity;
	private final ProgressBar progressBar;
	
	PayWebChromeClient(final OrderPayActivity activity, 
			final ProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;
	}

	@Override
	public final void onProgressChanged(final WebView view,
			final int newProgress) {
		progressBar.setProgress(newProgress);
	}
}
