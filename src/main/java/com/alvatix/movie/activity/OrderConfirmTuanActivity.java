/*
 * Confirms a group-buy deal. `onCreate` shows the deal name, unit price, count and total, then
 * calls `setDealId`, so the base screen shows the gift card row and hides the buy count row.
 * `submitTuanOrder` checks login and asks `checkDealPay` for payment info, with
 * `OrderConfirmTuanCallback` handling the reply. `submitOrder` pays through `payDeal` for this
 * deal.
 */
package com.alvatix.movie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.entity.OrderDetail;
import com.alvatix.movie.entity.UserAccount;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.util.PriceFormatter;
import com.alvatix.movie.util.ToastUtil;

import java.util.concurrent.Future;

/**
 * 团购下单确认页面
 * 
 */
public class OrderConfirmTuanActivity extends OrderConfirmActivity {

	View loadingView, failedView;
	/**
	 * Also handed to the base class through setDealId, so the gift card picker receives it.
	 */
	long dealId;

	private String dealName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_confirm_tuan);
		setTitle(R.string.order_confirm);
		Intent extras = getIntent();
		dealId = extras.getLongExtra("extra_deal_id", 0);
		dealName = extras.getStringExtra("extra_deal_name");

		TextView name = (TextView) findViewById(R.id.order_confirm_name);
		TextView price = (TextView) findViewById(R.id.order_confirm_price);
		TextView priceTotal = (TextView) findViewById(R.id.order_confirm_price_total);
		TextView count = (TextView) findViewById(R.id.order_confirm_count);
		name.setText(dealName);
		price.setText(PriceFormatter.formatPrice(totalPrice));
		count.setText(getString(R.string.order_confirm_buycount_format, buyCount));
		// Example: unit price 25.5 × count 2 shows a total of 51.
		priceTotal.setText(PriceFormatter.formatPrice(totalPrice * buyCount));

		loadingView = findViewById(R.id.shared_loading_parent);

		setDealId(dealId);
		submitTuanOrder();
	}

	protected final void submitTuanOrder() {
		boolean isLogin = checkLogin();
		if (!isLogin) {
			return;
		}
		UserAccount user = PrefsHelper.getUser(this);
		// The user id, ticket, deal id, unit price and count are all sent to check the payment.
		this.orderApi.checkDealPay(user.getUserId(), user.getTicket(), dealId, totalPrice, buyCount)
				.getAsync(new OrderConfirmTuanCallback(this));
	}

	@Override
	protected final Future<?> submitOrder(OrderDetail detail, ResponseCallback callback) {
		return this.orderApi.payDeal(detail, dealId).getAsync(
				new OrderConfirmTuanIdCallback(this, callback));
	}

	@Override
	protected final void onPaySuccess() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("tab_index", 2);
		intent.putExtra("tab_reload", true);
		startActivity(intent);
		ToastUtil.getInstance().show(this, R.string.order_pay_sucess);
	}

	 /**
	  * The failure view is inflated once; its retry button gets a new listener on each failure.
	  */
	 void onTicketLoadFailed() {
		if (failedView == null) {
			failedView = ((ViewStub) findViewById(R.id.shared_loading_failed_stub)).inflate();
		}
		failedView.setVisibility(View.VISIBLE);
		failedView.findViewById(R.id.shared_fail_retrybtn).setOnClickListener(
				new OrderConfirmTuanRetryListener(this));

	}

	@Override
	protected final void onLoginResult(boolean success) {
		if (success) {
			submitTuanOrder();
		} else {
			finish();
		}
	}
}
