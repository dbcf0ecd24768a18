/*
 * Runs the shared order confirmation screen. Subclasses supply `submitOrder` and `onPaySuccess`,
 * and call `bindOrderInfo` once the server's payment info arrives. `onCreate` reads the unit price
 * and count from the intent and creates the API object. `bindOrderInfo` works out the amount left
 * after a gift card and the account balance, shows the pay modes and an optional check code, and
 * wires the commit button. `commitPay` builds an `OrderDetail` for `submitOrder` and keeps the
 * returned `Future` to block repeated submits. Results from the gift card picker and the payment
 * screens come back through `onActivityResult`, which either recalculates the amounts or calls
 * `onPaySuccess`.
 */
package com.alvatix.movie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.api.MovieApi;
import com.alvatix.movie.api.MovieService;
import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.entity.OrderDetail;
import com.alvatix.movie.entity.PaymentInfo;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.thirdparty.network.AlipayClient;
import com.alvatix.movie.util.LogUtil;
import com.alvatix.movie.util.PriceFormatter;
import com.alvatix.movie.util.StatUtil;
import com.alvatix.movie.util.ToastUtil;

import java.util.concurrent.Future;

/**
 * 提交订单抽象基类
 * 
 */
public abstract class OrderConfirmActivity extends BaseActivity {
	/**
	 * Read from the intent in onCreate, defaulting to 0; totalPrice is multiplied by buyCount
	 * wherever the order amount is needed.
	 */
	protected int buyCount;
	protected float totalPrice;

	private long dealId;
	// 礼品卡id
	long giftCardId;
	/**
	 * Set by subclasses and copied into every OrderDetail built by commitPay; 0 until assigned.
	 */
	long reservationId;

	protected MovieService orderApi;
	private PaymentInfo orderInfo;

	private View checkCodeView;
	protected EditText checkCodeEdit;

	/**
	 * Holds the Future of the latest submit; commitPay returns early while it is not done.
	 */
	protected Future<?> pendingSubmit;
	// 是否有礼品卡功能
	boolean hasGiftCard;

	/**
	 * Created once per instance and handed this activity.
	 */
	protected Handler uiHandler = new PayResultHandler(this);
	
	/**
	 * When non-null, it is logged as a stat event after a successful result for request 201.
	 */
	String payEventName;


	/** 提交订单 */
	protected abstract Future<?> submitOrder(OrderDetail detail, ResponseCallback callback);

	/** 支付成功以后 */
	protected abstract void onPaySuccess();

	/**
	 * Calling this turns on the gift card feature, which makes bindOrderInfo show the gift card
	 * row and hide the buy count row, so it must run before bindOrderInfo.
	 */
	protected final void setDealId(long dealId) {
		this.hasGiftCard = true;
		this.dealId = dealId;
	}
	
	/**
	 * Set in onCreate and sent with each order as its start time.
	 */
	long startTime;

	/** 绑定订单数据 */
	protected void bindOrderInfo(PaymentInfo info) {
		// Kept so updateGiftCard can reuse the balance and pay modes without a new request.
		this.orderInfo = info;
		PayModeListView payModeListView = (PayModeListView) findViewById(R.id.order_confirm_mode_list);
		TextView balanceTextView = (TextView) findViewById(R.id.order_confirm_balance);
		TextView priceLeftTextView = (TextView) findViewById(R.id.order_confirm_price_left);

		final View giftcardParent = findViewById(R.id.order_confirm_giftcard_parent);
		giftcardParent.setVisibility(hasGiftCard ? View.VISIBLE : View.GONE);
		giftcardParent.setOnClickListener(new GiftCardPickerClickListener(this));

		// Example: unit 30 × count 2 = 60, minus a card worth 20 = 40; with balance 50 the pay
		// list is hidden and the rest shows 0, with balance 10 the rest shows 30. A card worth
		// more than the total makes priceleft negative, which any non-negative balance covers.
		float priceleft = totalPrice * buyCount;
		if (info.getGiftCard() != null) {
			giftCardId = info.getGiftCard().id;
			TextView giftcardOldPriceTextView = (TextView) findViewById(R.id.order_confirm_giftcard_price);
			View giftcardRmbTextView = findViewById(R.id.order_confirm_giftcard_rmb);
			giftcardOldPriceTextView.setText(PriceFormatter.formatPrice(info.getGiftCard().worth));
			giftcardRmbTextView.setVisibility(View.VISIBLE);

			priceleft -= info.getGiftCard().worth;
		}
		float balance = info.getBalance();
		// When the balance covers the rest, the whole container around the pay mode list is
		// hidden, not just the list.
		if (balance >= priceleft) {
			((ViewGroup) payModeListView.getParent()).setVisibility(View.GONE);
			balanceTextView.setText(priceleft + "");
			priceLeftTextView.setText("0");
		} else {
			payModeListView.showPayModes(info.getPayModes());
			balanceTextView.setText(PriceFormatter.formatPrice(balance));
			priceLeftTextView.setText(PriceFormatter.formatPrice(priceleft - balance));
		}

		View buyCountParent = findViewById(R.id.order_confirm_buycount_parent);
		// The buy count row shows only when setDealId was never called.
		buyCountParent.setVisibility(!hasGiftCard ? View.VISIBLE : View.GONE);
		((TextView) buyCountParent.findViewById(R.id.order_confirm_buycount)).setText(getString(
				R.string.order_confirm_buycount_format, buyCount));

		// The check code view is inflated from its stub once and reused; checkCodeEdit stays null
		// when no check is needed, which commitPay relies on to skip the code.
		if (info.isNeedCheck()) {
			if (checkCodeView == null) {
				ViewStub checkCodeStub = (ViewStub) findViewById(R.id.order_confirm_checkcode_stub);
				checkCodeView = checkCodeStub.inflate();
			}
			TextView checkCodeSendText = (TextView) checkCodeView.findViewById(R.id.pay_check_code_send);
			checkCodeEdit = (EditText) checkCodeView.findViewById(R.id.pay_check_code_edit);
			checkCodeSendText
					.setOnClickListener(new SendCodeClickListener(this, checkCodeSendText));
		}

		findViewById(R.id.order_confirm_commit).setOnClickListener(new PayModeClickListener(this, payModeListView));
	}

	/** 提交支付信息 */
	void commitPay(int payMode) {
		// The detail is filled before the duplicate check, so the early returns below simply
		// discard it.
		OrderDetail detail = new OrderDetail();
		detail.setPayMode(payMode);
		detail.setStartTime(startTime);
		detail.setBuyCount(buyCount);
		detail.setTicket(PrefsHelper.getUserTicket(this));
		detail.setUserId(PrefsHelper.getUserId(this));
		detail.setReservationId(reservationId);
		detail.setGiftCardId(giftCardId);
		if (checkCodeEdit != null) {
			detail.setCheckCode(checkCodeEdit.getText().toString());
		}
		// 上一次提交尚未结束
		if (pendingSubmit != null && !pendingSubmit.isDone()) {
			return;
		}
		// A check code is required only when its field was inflated.
		if (checkCodeEdit != null && TextUtils.isEmpty(detail.getCheckCode())) {
			ToastUtil.getInstance().show(this, "请输入验证码");
			return;
		}
		// Pay mode 1 goes through AlipayClient; the install prompt appears only when the client is
		// both not installed and not supported.
		if (detail.getPayMode() == 1) {
			AlipayClient checker = new AlipayClient(this);
			if (!checker.isInstalled() && !checker.isSupported()) {
				checker.showInstallPrompt();
				return;
			}
		}
		StatUtil.onEvent(this, "next2");
		showProgress("正在提交支付信息");
		// The returned Future becomes pendingSubmit, so taps during the request are ignored.
		pendingSubmit = submitOrder(detail, new OrderSubmitCallback(this));
	}

	/** 发送验证码 */
	void sendCheckCode(TextView sendView) {
		// The send view is disabled so it can't be tapped again while the request runs;
		// SendCodeCallback receives the same view.
		showProgress(R.string.waiting);
		sendView.setText("发送中");
		sendView.setEnabled(false);
		orderApi.checkPay(PrefsHelper.getUserId(this), PrefsHelper.getUserTicket(this))
				.getAsync(new SendCodeCallback(this, sendView));
	}

	/**
	 * Request code 202 is the one onActivityResult treats as the picker result; the current card
	 * id, deal id and order amount are passed along.
	 */
	final void openGiftCardPicker() {
		Intent intent = new Intent(this, GiftCardActivity.class);
		intent.putExtra("extra_total_giftId", giftCardId);
		intent.putExtra("extra_deal_id", dealId);
		intent.putExtra("extra_total_price", totalPrice * buyCount);
		startActivityForResult(intent, 202);
	}

	/**
	 * Does nothing when the id is unchanged. Unlike bindOrderInfo, it shows the container again,
	 * since an earlier binding may have hidden it, and fills the pay modes only if the list is
	 * still empty.
	 */
	private void updateGiftCard(long giftId, float giftValue) {
		if (giftId != giftCardId) {
			giftCardId = giftId;
			TextView balanceTextView = (TextView) findViewById(R.id.order_confirm_balance);
			TextView priceLeftTextView = (TextView) findViewById(R.id.order_confirm_price_left);

			TextView giftcardOldPriceTextView = (TextView) findViewById(R.id.order_confirm_giftcard_price);
			giftcardOldPriceTextView.setText(PriceFormatter.formatPrice(giftValue));

			float priceleft = totalPrice * buyCount - giftValue;
			float balance = orderInfo.getBalance();
			// As in bindOrderInfo, the pay mode list shows only while the balance leaves a rest.
			PayModeListView payModeListView = (PayModeListView) findViewById(R.id.order_confirm_mode_list);

			if (balance >= priceleft) {
				((ViewGroup) payModeListView.getParent()).setVisibility(View.GONE);
				balanceTextView.setText(priceleft + "");
				priceLeftTextView.setText("0");
			} else {
				if (payModeListView.getChildCount() == 0) {
					payModeListView.showPayModes(orderInfo.getPayModes());
				}
				((ViewGroup) payModeListView.getParent()).setVisibility(View.VISIBLE);
				balanceTextView.setText(PriceFormatter.formatPrice(balance));
				priceLeftTextView.setText(PriceFormatter.formatPrice(priceleft - balance));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.log();
		// RESULT_OK applies the chosen card; result code 2 clears it with id 0 and value 0; any
		// other code leaves the card as it was.
		if (requestCode == 202) {
			if (resultCode == RESULT_OK) {

				long giftId = data.getLongExtra("extra_result_giftid", 0);
				String giftText = data.getStringExtra("extra_result_gifttext");
				float giftValue = data.getFloatExtra("extra_result_giftvalue", 0);
				updateGiftCard(giftId, giftValue);

			} else if (resultCode == 2) {
				updateGiftCard(0, 0);
			}
			return;
		}
		// Requests 1 and 201 are payment screens whose RESULT_OK alone means success.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			onPaySuccess();
			StatUtil.onEvent(this,"paystyle1");
			return;
		}

		if (requestCode == 201 && resultCode == RESULT_OK) {
			if (payEventName != null) {
				StatUtil.onEvent(this,payEventName);
			}
			onPaySuccess();
			return;
		}

		// For any other result, success is read from extras: "pay_result" equal to "success" in
		// any case, or "transactionOk" equal to "true".
		if (data != null) {
			String payResult = data.getStringExtra("pay_result");
			if (payResult != null && payResult.equalsIgnoreCase("success")) {
				onPaySuccess();
				return;
			}
			String transactionOk = data.getStringExtra("transactionOk");
			if (transactionOk != null && transactionOk.equals("true")) {
				onPaySuccess();
				return;
			}
		}

		// 如果用户取消支付
		if (requestCode != 900) {
			// Reached for every non-success result except request 900.
			ToastUtil.getInstance().show(this, R.string.order_pay_cancel);
			StatUtil.onEvent(this,"payback");
		}

	};

	@Override
	public void onBackPressed() {
		StatUtil.onEvent(this,"back");
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent extras = getIntent();
		// Both values fall back to 0 when the extras are missing.
		this.totalPrice = extras.getFloatExtra("extra_total_price", 0);
		this.buyCount = extras.getIntExtra("extra_buy_count", 0);
		this.orderApi = new MovieApi(this);
		startTime = System.currentTimeMillis();
	}

	
	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
