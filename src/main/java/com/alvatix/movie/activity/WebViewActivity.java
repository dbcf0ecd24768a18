/*
 * Shows a web page in an embedded WebView, taking the address and title from intent extras.
 * JavaScript is enabled, and two clients handle navigation and loading progress. On destroy the
 * view stops loading and is destroyed.
 */
package com.alvatix.movie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alvatix.movie.R;

public class WebViewActivity extends BaseActivity {
	private String url;
	private WebView webView;

	ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.web_view_activity);

		Intent intent = getIntent();
		// A missing "web_view_url" extra leaves url null, and that null is what gets passed to
		// loadUrl.
		url = intent.getStringExtra("web_view_url");
		setTitle(intent.getStringExtra("web_view_title"));

		webView = (WebView) findViewById(R.id.web_view);
		progressBar = (ProgressBar) findViewById(R.id.web_view_bar);

		webView.setHorizontalScrollBarEnabled(true);
		webView.setHorizontalScrollbarOverlay(true);
		webView.setWebViewClient(new WebViewUrlClient(this, (byte) 0));
		webView.setWebChromeClient(new WebProgressClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Loading is stopped before the view is destroyed, so no request is still running when it
		// is torn down.
		webView.stopLoading();
		webView.destroyDrawingCache();
		webView.destroy();

		finish();
	}
}
