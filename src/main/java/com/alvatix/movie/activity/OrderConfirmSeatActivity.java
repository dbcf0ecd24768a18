/*
 * Confirms a seat order. `onCreate` reads the deal id and name, then `submitSeatOrder` checks
 * login and asks `reservePlan` to lock seats, with `SeatLockCallback` handling the reply.
 * `bindOrderInfo` runs the base binding, then treats the info as a `PendingOrder`. From it, it
 * takes the reservation id, shows a countdown dialog, starts a countdown task on `timeLeftView`,
 * and fills in the cinema, movie, time, seat and phone fields. Paying goes through `payPlan` with
 * the entered phone number. Pressing back while a reservation exists sends `releasePlan` instead
 * of leaving at once.
 */
package com.alvatix.movie.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.entity.OrderDetail;
import com.alvatix.movie.entity.PaymentInfo;
import com.alvatix.movie.entity.PendingOrder;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.util.ToastUtil;

import java.util.concurrent.Future;

/**
 * 座位下单确认页面
 * 
 */
public class OrderConfirmSeatActivity extends OrderConfirmActivity {

	/**
	 * A separate field from the base class's dealId; setDealId is never called here, so the gift
	 * card row stays hidden and the buy count row shows.
	 */
	private long dealId;
	private String dealName;

	/**
	 * Future of the latest release request, used by requestSeatInfo to skip overlapping calls.
	 */
	private Future<?> loadFuture;

	TextView timeLeftView;
	private TextView seatDescView, cinemaNameView, movieNameView, showTimeView;
	private EditText smsPhoneEdit;

	View loadingView, failedView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_confirm_seat);
		setTitle(R.string.order_confirm);

		timeLeftView = (TextView) findViewById(R.id.order_confirm_zuo_timeleft);
		cinemaNameView = (TextView) findViewById(R.id.order_confirm_zuo_cinema_name);
		movieNameView = (TextView) findViewById(R.id.order_confirm_zuo_movie_name);
		showTimeView = (TextView) findViewById(R.id.order_confirm_zuo_time);
		seatDescView = (TextView) findViewById(R.id.order_confirm_zuo_seatdesc);
		smsPhoneEdit = (EditText) findViewById(R.id.order_confirm_zuo_smsphone);
		loadingView = findViewById(R.id.shared_loading_parent);

		Intent extras = getIntent();
		dealId = extras.getLongExtra("extra_deal_id", 0);
		dealName = extras.getStringExtra("extra_deal_name");

		// Seat locking starts as soon as the screen is created.
		submitSeatOrder();
	}

	private void requestSeatInfo(ResponseCallback callback) {
		if (loadFuture != null && !loadFuture.isDone()) {
			return;
		}
		long userId = PrefsHelper.getUserId(this);
		String ticket = PrefsHelper.getUserTicket(this);
		// The callback may be null when called through requestSeatInfoWithoutCallback.
		loadFuture = this.orderApi.releasePlan(userId, ticket, reservationId).getAsync(callback);
	}

	void requestSeatInfoWithoutCallback() {
		requestSeatInfo(null);
	}

	/**
	 * Skips this class's override and runs the base back handling, which logs "back".
	 */
	void callSuperBackPressed() {
		super.onBackPressed();
	}

	/** 加载失败 */
	void onLoadFailed() {
		// The failure view is inflated from its stub once and reused; the retry listener is set
		// again on each failure.
		if (failedView == null) {
			failedView = ((ViewStub) findViewById(R.id.shared_loading_failed_stub)).inflate();
		}
		failedView.setVisibility(View.VISIBLE);
		failedView.findViewById(R.id.shared_fail_retrybtn).setOnClickListener(
				new OrderConfirmSeatRetryListener(this));
	}

	@Override
	protected final Future<?> submitOrder(OrderDetail detail, ResponseCallback callback) {
		// The phone number is read at submit time, so edits made up to the tap are sent.
		String phone = smsPhoneEdit.getText().toString();
		return this.orderApi.payPlan(detail, phone).getAsync(new OrderConfirmSeatCallback(this, callback));
	}

	@Override
	protected final void onPaySuccess() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("tab_index", 2);
		intent.putExtra("tab_reload", true);
		startActivity(intent);
		ToastUtil.getInstance().show(this, R.string.order_pay_sucess);
	}

	@Override
	protected final void bindOrderInfo(PaymentInfo info) {
		super.bindOrderInfo(info);
		// The cast requires the info passed in to be a PendingOrder, or a ClassCastException is
		// thrown.
		PendingOrder pending = (PendingOrder) info;
		reservationId = pending.getOrderId();
		String msg = getString(R.string.order_confirm_seat_tip_format, pending.getCountdownMinute());
		SeatDialogDismissListener onClickListener = new SeatDialogDismissListener(this);
		AlertDialog dialog = new AlertDialog.Builder(this).setMessage(msg).setCancelable(false)
				.setPositiveButton(android.R.string.ok, onClickListener).create();
		dialog.show();

		// Example: a 15 minute countdown stores 900 as the view's tag for the countdown task.
		int seconds = pending.getCountdownMinute() * 60;
		timeLeftView.setTag(seconds);
		Runnable countdownTask = new OrderConfirmSeatCountdownTask(this);

		// Posting to the view runs the first tick on the UI thread after pending messages.
		timeLeftView.post(countdownTask);

		cinemaNameView.setText(pending.getCinemaName());
		movieNameView.setText(getString(R.string.order_confirm_seat_moviename_format,
				pending.getMovieName()));
		String date = pending.getDate() + " " + pending.getWeekDay() + pending.getTime();
		showTimeView.setText(getString(R.string.order_confirm_seat_showtime_format, date));

		// The hall name and seats are split over two lines, with the seats indented by spaces.
		String seats = pending.getHallName() + "\r\n           " + pending.getSeats();
		seatDescView.setText(getString(R.string.order_confirm_seat_seatnos_format, seats));
		// The phone field is editable only when the order allows changing the mobile number.
		smsPhoneEdit.setEnabled(pending.isChangeMobile());
		smsPhoneEdit.setText(pending.getBindMobile());
	}

	@Override
	protected final void onLoginResult(boolean success) {
		if (success) {
			submitSeatOrder();
		} else {
			setResult(RESULT_OK);
			finish();
		}

	}

	protected final void submitSeatOrder() {
		boolean isLogin = checkLogin();
		if (!isLogin) {
			return;
		}
		long userId = PrefsHelper.getUserId(this);
		String ticket = PrefsHelper.getUserTicket(this);
		this.orderApi.reservePlan(userId, ticket, dealId, dealName).getAsync(
				new SeatLockCallback(this));
	}

	@Override
	public void onBackPressed() {
		// RESULT_OK is set in both branches; a nonzero reservationId means seats were locked, so
		// they are released through SeatOrderCallback instead of leaving at once.
		setResult(RESULT_OK);
		if (reservationId != 0) {
			requestSeatInfo(new SeatOrderCallback(this));
		} else {
			super.onBackPressed();
		}
	}
}
