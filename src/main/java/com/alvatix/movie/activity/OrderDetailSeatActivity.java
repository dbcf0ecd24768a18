/*
 * Shows the details of one seat order, which arrives as a Parcelable in the intent. The page
 * refreshes by pull-to-refresh or a retry button. `onCreate` fills the header from the passed
 * order and calls `loadOrderDetail`, whose reply goes to `OrderDetailSeatCallback`.
 * `showOrderDetail` renders the refund options and rebuilds the e-ticket list, drawing type 1
 * tickets as QR images made by `createQrDrawable`. `loadFuture` stops overlapping loads and is
 * cancelled in `onDestroy`.
 */
package com.alvatix.movie.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.alvatix.movie.R;
import com.alvatix.movie.api.MovieApi;
import com.alvatix.movie.config.AppConfig;
import com.alvatix.movie.entity.OrderSeat;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.util.DensityUtil;
import com.alvatix.movie.util.LogUtil;

import java.util.Hashtable;
import java.util.concurrent.Future;

/**
 * 选座-下单详情页
 * 
 */
public class OrderDetailSeatActivity extends BaseActivity {
	/**
	 * Static and shared by all instances; set in each onCreate to 400dp in pixels, for example 800
	 * at density 2.
	 */
	private static int qrWidth;
	private static int qrHeight;

	PullToRefreshScrollView refreshScrollView;

	private long cinemaId;
	OrderSeat orderSeat;
	private Future<?> loadFuture;
	View loadingView, failedView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_seat);
		qrWidth = qrHeight = DensityUtil.dpToPx(this, 400);

		Intent extras = getIntent();
		cinemaId = extras.getLongExtra("extra_cinema_id", 0);
		// The order must be present, since its fields are read right below.
		orderSeat = (OrderSeat) extras.getParcelableExtra("extra_order");
		LogUtil.log();
		setTitle(R.string.order_seat_title);

		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.order_detail_seat_scrollview);
		refreshScrollView.setOnRefreshListener(new OrderDetailSeatRefreshListener(this));

		TextView cinemaNameView = (TextView) findViewById(R.id.order_detail_seat_cinema_name);
		TextView movieNameView = (TextView) findViewById(R.id.order_detail_seat_movie_name);
		TextView timeView = (TextView) findViewById(R.id.order_detail_seat_showtime);
		View serviceView = findViewById(R.id.order_detail_seat_service);
		serviceView.setOnClickListener(new OrderDetailSeatPhoneListener(this));
		cinemaNameView.setText(orderSeat.getCinemaName());
		movieNameView.setText(orderSeat.getMovieName());
		timeView.setText(orderSeat.getShowTime());

		loadingView = findViewById(R.id.shared_loading_parent);
		loadOrderDetail();
	}

	final void loadOrderDetail() {
		if (loadFuture != null && !loadFuture.isDone()) {
			return;
		}
		long userId = PrefsHelper.getUserId(this);
		String ticket = PrefsHelper.getUserTicket(this);
		// A positive cinemaId sends flag 1, otherwise 0.
		boolean isCinema = cinemaId > 0;
		loadFuture = new MovieApi(this).getOrderDetail(userId, ticket, orderSeat.getOrderId(),
				isCinema ? 1 : 0, orderSeat.getSource()).getAsync(new OrderDetailSeatCallback(this));
	}

	/** 显示订单详情 */
	void showOrderDetail() {
		TextView postTimeView = (TextView) findViewById(R.id.order_detail_seat_posttime);
		// The post time is hidden when the order status is 1.
		postTimeView.setVisibility(orderSeat.getStatus() == 1 ? View.GONE : View.VISIBLE);
		((TextView) findViewById(R.id.order_detail_seat_cinema_name1)).setText(orderSeat.getCinemaInfo());
		((TextView) findViewById(R.id.order_detail_seat_tip)).setText(orderSeat.getTip());

		TextView daysRefundView = (TextView) findViewById(R.id.order_detail_seat_daysRefund);
		daysRefundView.setText(orderSeat.isRefundable() ? R.string.deal_daysrefund
				: R.string.deal_daysrefund_no);
		daysRefundView.setOnClickListener(new OrderDetailSeatDaysRefundClickListener(this));

		TextView expiredRefundView = (TextView) findViewById(R.id.order_detail_seat_expiredRefund);
		expiredRefundView.setText(orderSeat.isRefundable() ? R.string.deal_expirerefund
				: R.string.deal_expirerefund_no);
		expiredRefundView.setOnClickListener(new OrderDetailSeatExpiredRefundClickListener(this));

		LinearLayout ticketParent = (LinearLayout) findViewById(R.id.order_detail_seat_ticket_parent);
		// Old ticket views are removed so a refresh doesn't add duplicates.
		ticketParent.removeAllViews();
		for (OrderSeat.ETicketInfo info : orderSeat.getETickets()) {
			TextView ticketView = new TextView(this);
			ticketView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = DensityUtil.dpToPx(this, 12);
			// 类型为1时显示二维码
			if (info.getType() == 1) {
				// The QR image becomes the background of an empty TextView, so the view takes its
				// size from the drawable.
				params.gravity = Gravity.CENTER_HORIZONTAL;
				ticketView.setBackgroundDrawable(createQrDrawable(info.getValue()));
			} else {
				ticketView.setText(info.getName() + " : " + info.getValue());
			}
			ticketParent.addView(ticketView, params);
		}
	}

	@Override
	protected void onDestroy() {
		// cancel(true) may interrupt the running request, and clearing the field lets the next
		// load start fresh.
		if (loadFuture != null && !loadFuture.isDone()) {
			loadFuture.cancel(true);
			loadFuture = null;
		}
		super.onDestroy();
	}

	final Drawable createQrDrawable(String url) {
		try {
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置编码

			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix mt = writer.encode(url, BarcodeFormat.QR_CODE, qrWidth,
					qrHeight, hints);
			// Pixels are stored row by row at index y × width + x; 800 × 800 gives 640000 ints.
			int[] pixels = new int[qrWidth * qrHeight];
			for (int y = 0; y < qrHeight; y++) {
				for (int x = 0; x < qrWidth; x++) {
					// Set modules become opaque black and all others opaque white.
					if (mt.get(x, y))
						pixels[y * qrWidth + x] = 0xff000000;
					else
						pixels[y * qrWidth + x] = 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
			// The stride equals qrWidth, matching the row layout of the array.
			bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
			return new BitmapDrawable(bitmap);
		} catch (WriterException e) {
			// If encoding fails, the launcher icon is shown in place of the code.
			e.printStackTrace();
			return getResources().getDrawable(R.drawable.ic_launcher);
		}
	}

	 void onTicketLoadFailed() {
		if (failedView == null) {
			failedView = ((ViewStub) findViewById(R.id.shared_loading_failed_stub)).inflate();
		}
		failedView.setVisibility(View.VISIBLE);
		failedView.findViewById(R.id.shared_fail_retrybtn).setOnClickListener(
				new OrderDetailSeatReloadListener(this));
	}

	/** 随时退款说明 */
	void openDaysRefundPage() {
		// Opens the refund notes page in a WebViewActivity with its title and URL as extras.
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("web_view_title", "随时退款");
		intent.putExtra("web_view_url", AppConfig.serviceNoteUrlPlain);
		startActivity(intent);
	}

	/** 过期退款说明 */
	void openExpireRefundPage() {
		// Same as openDaysRefundPage, but for the expired-refund notes.
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("web_view_title", "过期退款");
		intent.putExtra("web_view_url", AppConfig.serviceNoteUrl);
		startActivity(intent);
	}

}
