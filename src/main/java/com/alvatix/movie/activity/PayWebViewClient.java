/*
 * Watches navigation in the payment web view to decide when payment is done. Each load shows the
 * progress bar when it starts and hides it when it finishes. Every finished page sets RESULT_OK
 * with the orderId extra, and a finished asynchronous result page also calls resetResult. Start
 * URLs are matched to detect success or the go-back pages, which stop loading and usually close
 * the activity.
 */
package com.alvatix.movie.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alvatix.movie.util.LogUtil;

/**
 * 客户端
 *
 */
final class PayWebViewClient extends WebViewClient {
	final OrderPayActivity activity;
	private final ProgressBar progressBar;
	
	PayWebViewClient(final OrderPayActivity activity, 
			final ProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		progressBar.setVisibility(View.GONE);
		LogUtil.debug("onPageFinished >>> url=" + url);

		// Set on every finished page, so the caller gets the order id back whenever the activity
		// later finishes without setting another result.
		final Intent intent = new Intent();
		intent.putExtra("orderId", activity.orderId);
		activity.setResult(Activity.RESULT_OK,intent);
		
		if (url.contains("asyn_payment_result.htm")) {
			OrderPayActivity.resetResult(activity);
		}
	}

	@Override
	public final void onPageStarted(final WebView view, final String url,
			final Bitmap favicon) {
		progressBar.setVisibility(View.VISIBLE);
		LogUtil.debug("onPageStarted >>> url=" + url);

		final Uri uri = Uri.parse(url);
		final String result = uri.getQueryParameter("result");
		// Any URL whose result query parameter equals success counts as paid, whatever its host or
		// path.
		if (result != null && result.equals("success")) {
			activity.payWebView.stopLoading();
			activity.setResult(Activity.RESULT_OK);
			LogUtil.debug("1111111111111 >>> RESULT_OK");
			activity.finish();
		} else if ("http://m.tickets.example/order/CMPayWapGoBack"
				.equals(url)) {
			activity.payWebView.stopLoading();
			activity.setResult(Activity.RESULT_OK);
			LogUtil.debug("222222222222 CMPayWapGoBack>>> RESULT_OK");
			activity.finish();
		} else if (url.contains("http://m.tickets.example/order/tenPayGoBack")) {
			activity.payWebView.goBack();
			activity.payWebView.stopLoading();
			LogUtil.debug("3333333333333 tenPayGoBack>>> stopLoading >>>>> RESULT_OK");
			int payResult = -1;
			try {
				payResult = Integer.parseInt(uri.getQueryParameter("pay_result"));
			} catch (final Exception e) {
			}
			if (payResult == 0) {
				activity.setResult(Activity.RESULT_OK);
				LogUtil.debug("3333333333333 tenPayGoBack>>> RESULT_OK");
				activity.finish();
			}
		} else if ("http://m.tickets.example/".equals(url)) {
			activity.payWebView.stopLoading();
			LogUtil.debug("444444444444444 >>> stop");
			activity.finish();
		}
	}
}
