/*
 * Shows a deal's full description in a WebView, plus a price bar with a buy button when the caller
 * marks it buyable. All data comes from intent extras like those DealDetailActivity.openDetailWeb
 * sets. Buying reads those extras again to build the order form intent, right after checkLogin
 * passes or after a successful login.
 */
package com.alvatix.movie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.util.PriceFormatter;

/**
 * @note 优惠券正式详情页
 */

public class DealDetailWebActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deal_detail_web);
		setTitle(R.string.deal_business_title);
		Intent intent = getIntent();
		// A missing extra means not buyable, so the buy bar is hidden unless the caller asks for
		// it.
		boolean buyable = intent.getBooleanExtra(
				"extra_buyable", false);
		if (buyable) {
			float price = intent.getFloatExtra("extra_price", 0);
			float marketPrice = intent.getFloatExtra(
					"extra_price_market", 0);
			TextView priceText = ((TextView) findViewById(R.id.deal_price));
			priceText.setText(PriceFormatter.formatPrice(price));
			String marketPriceContent = " / " + marketPrice;
			SpannableString marketPriceText = new SpannableString(
					marketPriceContent);
			// Same strikethrough as the detail page: index 3 skips " / ", and a float market price
			// of 45 shows as " / 45.0" with "45.0" struck.
			marketPriceText.setSpan(new StrikethroughSpan(), 3,
					marketPriceContent.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			((TextView) findViewById(R.id.deal_price_market))
					.setText(marketPriceText);
			findViewById(R.id.deal_buy).setOnClickListener(new DealDetailWebBuyClickListener(this));
		} else {
			// 不可购买时隐藏购买栏
			findViewById(R.id.deal_detail_float_buy).setVisibility(View.GONE);
		}

		webView = (WebView) findViewById(R.id.descrip);
		webView.getSettings().setBlockNetworkImage(false);
		ProgressBar webViewBar = (ProgressBar) findViewById(R.id.web_view_bar);
		WebViewClient webViewClient = new DealDetailWebViewClient(this);
		// LOAD_CACHE_ELSE_NETWORK serves cached content even when it has expired and uses the
		// network only when nothing is cached.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(new DealDetailWebChromeClient(this,
				webViewBar));
		WebSettings ws = webView.getSettings();
		ws.setBlockNetworkImage(false);
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		String url = getIntent().getStringExtra("extra_url");
		webView.loadUrl(url);
	}

	protected final void onBuyClicked() {
		if (checkLogin()) {
			startOrderEdit();
		}
	}

	private void startOrderEdit() {
		// Maps the incoming extras to OrderEditActivity's names, with extra_business_name becoming
		// extra_deal_name; missing numbers default to 0.
		Intent intent = getIntent();
		long dealId = intent.getLongExtra("extra_deal_id", 0);
		String businessName = intent
				.getStringExtra("extra_business_name");
		float price = intent.getFloatExtra("extra_price", 0);
		int buyLimit = intent.getIntExtra("extra_buy_limit", 0);
		Intent newIntent = new Intent(this, OrderEditActivity.class);
		newIntent.putExtra("extra_deal_id", dealId);
		newIntent.putExtra("extra_deal_name", businessName);
		newIntent.putExtra("extra_deal_price", price);
		newIntent.putExtra("extra_deal_buy_limit", buyLimit);
		startActivity(newIntent);
	}

	@Override
	protected final void onLoginResult(boolean success) {
		super.onLoginResult(success);
		if (success) {
			startOrderEdit();
		}
	}
}
