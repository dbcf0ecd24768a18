/*
 * Shows one deal's detail page in one of two modes: with a cinema id it is a purchase page with
 * price bars and buy buttons, and without one it shows a placed order's coupon codes and expiry
 * date. onCreate reads the intent extras, wires the views for the chosen mode and calls loadDeal.
 * A loaded deal is rendered by showDeal, while showLoadFailed shows a retry view whose listener
 * gets the activity. Buying goes through onBuyClicked, which opens the order form at once when
 * checkLogin passes and otherwise after a successful onLoginResult. The static helpers take the
 * activity as a parameter and read or write its package-private fields, such as deal, order and
 * the cached views.
 */
package com.alvatix.movie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvatix.movie.R;
import com.alvatix.movie.api.MovieApi;
import com.alvatix.movie.config.AppConfig;
import com.alvatix.movie.entity.Deal;
import com.alvatix.movie.entity.OrderTuan;
import com.alvatix.movie.thirdparty.GalleryScrollView;
import com.alvatix.movie.util.LocationHelper;
import com.alvatix.movie.util.LocationTracker;
import com.alvatix.movie.util.LogUtil;
import com.alvatix.movie.util.PriceFormatter;

import java.util.List;
import java.util.concurrent.Future;

/**
 * 优惠券详情页
 * 
 */
public class DealDetailActivity extends BaseActivity {

	/**
	 * The loaded deal, null until showDeal sets it; startOrderEdit and openDetailWeb read it, so
	 * both need a finished load.
	 */
	Deal deal;

	/**
	 * Order passed by the caller under extra_order and possibly null; then order mode fills no
	 * coupons or expiry, and openDetailWeb treats the deal as buyable.
	 */
	OrderTuan order;

	private long dealId;

	private long cinemaId;

	/**
	 * True when no cinema id arrived (the extra defaults to 0); it picks which head, info and buy
	 * views are shown and how showDeal fills them.
	 */
	boolean isOrderMode;

	/**
	 * The running detail request; loadDeal starts a new one only when this is null or done, and
	 * onDestroy cancels it.
	 */
	private Future<?> refreshTask;

	LocationHelper locationHolder;

	LocationTracker locationTracker;

	/**
	 * 详情页 Loading
	 */
	View loadingView;

	/**
	 * 加载 Deal 失败
	 */
	View failedView;

	/**
	 * 随时退款
	 */
	TextView daysRefundText;

	/**
	 * 过期退款
	 */
	TextView expiredRefundText;

	/**
	 * 优惠信息
	 */
	TextView setmealText;

	/**
	 * 消费提示
	 */

	TextView consumerTipsText;

	/**
	 * 影院信息 Banner
	 */
	TextView cinemaNameText;

	TextView cinemaAddressText;

	TextView cinemaCountText;

	TextView cinemaDistanceText;

	/**
	 * 悬浮购买 Bar
	 */
	View floatBuyView;

	/**
	 * 详细介绍
	 */
	View moreDetailInfoView;

	/**
	 * 影院列表
	 */
	View moreCinemaInfoView;

	/**
	 * 头部 价格与购买
	 */
	View headView;

	/**
	 * Head View 订单提示模式
	 */
	View headOrderView;

	/**
	 * Sales count, time left, business name, title and area; hidden in order mode and filled only
	 * in purchase mode.
	 */
	View infoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deal_detail);

		Intent intent = getIntent();
		dealId = intent.getLongExtra("extra_deal_id", 0);
		cinemaId = intent.getLongExtra("extra_cinema_id", 0);
		order = intent.getParcelableExtra("extra_order");
		// Example: a caller that passes only extra_deal_id leaves cinemaId at 0, so the page opens
		// in order mode under the order title.
		isOrderMode = cinemaId == 0;
		LogUtil.debug("onCreate >> mDealId=" + dealId + ", cinemaId=" + cinemaId);
		setTitle(isOrderMode ? R.string.order_tuan_title : R.string.deal_title);

		locationHolder = LocationHelper.getInstance();
		locationTracker = LocationTracker.getInstance(this);

		moreDetailInfoView = findViewById(R.id.deal_more_detail_info);
		moreCinemaInfoView = findViewById(R.id.deal_more_cinema_info);
		cinemaCountText = (TextView) findViewById(R.id.deal_more_cinema_count);

		// 初始化通用元素
		View.OnClickListener listener = new DealDetailBuyClickListener(this);

		floatBuyView = findViewById(R.id.deal_float_buy_parent);
		headView = findViewById(R.id.deal_head_parent);
		headOrderView = findViewById(R.id.deal_head_order_parent);
		infoView = findViewById(R.id.deal_info_parent);
		View couponsListParent = findViewById(R.id.deal_coupons_list_parent);

		// 订单模式 与 普通购买流程分别处理
		if (isOrderMode) {
			// Order mode swaps the price head and sales info for the order head and coupon list,
			// and wires no buy buttons; the customer service entry is shown only here.
			headView.setVisibility(View.GONE);
			infoView.setVisibility(View.GONE);
			headOrderView.setVisibility(View.VISIBLE);
			couponsListParent.setVisibility(View.VISIBLE);

			View callCostomerService = findViewById(R.id.deal_cinema_service);
			callCostomerService.setVisibility(View.VISIBLE);
			callCostomerService.setOnClickListener(new DealDetailCallServiceClickListener(
					this));
		} else {
			// 购买按钮
			floatBuyView.findViewById(R.id.deal_buy).setOnClickListener(
					listener);
			headView.findViewById(R.id.deal_buy).setOnClickListener(
					listener);

			// The head's poster view goes to the scroll listener together with the activity.
			View deatliInfoView = headView.findViewById(R.id.deal_post);
			((GalleryScrollView) findViewById(R.id.deal_scroll_container))

			.setOnScrollListener(new DealDetailScrollListener(this,
					deatliInfoView));
		}

		loadingView = findViewById(R.id.shared_loading_parent);

		daysRefundText = (TextView) findViewById(R.id.deal_daysRefund);
		expiredRefundText = (TextView) findViewById(R.id.deal_expiredRefund);
		setmealText = (TextView) findViewById(R.id.deal_setmeal);
		consumerTipsText = (TextView) findViewById(R.id.deal_consumerTips);

		cinemaNameText = (TextView) findViewById(R.id.deal_cinema_name);
		cinemaAddressText = (TextView) findViewById(R.id.deal_cinema_address);
		cinemaDistanceText = (TextView) findViewById(R.id.deal_cinema_distance);

		// All views are looked up before the request starts, since its result is rendered into
		// them.
		loadDeal();
	}
	
	final void loadDeal() {
		// Starts nothing while a request is still running, so repeated retry taps during a load do
		// not stack requests.
		if (refreshTask == null || refreshTask.isDone()) {
			// The third argument is 1 when a cinema id was given and 0 in order mode.
			refreshTask = new MovieApi(this).getDealDetail(dealId, cinemaId,
					cinemaId > 0 ? 1 : 0).getAsync(
					new DealDetailDataCallback(this));
		}
	}

	@Override
	protected void onDestroy() {
		// Only a request still running is cancelled; cancel(true) allows its thread to be
		// interrupted.
		if (refreshTask != null && !refreshTask.isDone()) {
			refreshTask.cancel(true);
			refreshTask = null;
		}
		// Pairs with the start in onStart.
		locationTracker.stop();
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs each time the page becomes visible; the matching stop is in onDestroy.
		locationTracker.start();
	}

	/* 购买：已登录时直接进入下单页 */
	protected final void onBuyClicked() {
		if (checkLogin()) {
			startOrderEdit();
		}
	}

	/**
	 * Copies id, name, price and per-person limit from the loaded deal into the extras
	 * OrderEditActivity reads; deal must not be null here.
	 */
	private void startOrderEdit() {
		Intent intent = new Intent(this, OrderEditActivity.class);
		intent.putExtra("extra_deal_id", deal.getDealId());
		intent.putExtra("extra_deal_name", deal.getName());
		intent.putExtra("extra_deal_price", deal.getPrice());
		intent.putExtra("extra_deal_buy_limit", deal.getPersonalUpper());
		startActivity(intent);
	}

	@Override
	protected final void onLoginResult(boolean success) {
		super.onLoginResult(success);
		// Completes a buy that had to wait for login: only a successful login opens the order
		// form.
		if (success) {
			startOrderEdit();
		}
	}

	/**
	 * Fills the page from a loaded deal and hides the loading view. The mode branch fills either
	 * the order head and coupon codes or the prices, poster and sales info; the refund labels, set
	 * meal, tips and cinema banner are shared.
	 */
	static void showDeal(DealDetailActivity activity, Deal deal) {
		activity.deal = deal;
		activity.loadingView.setVisibility(View.GONE);
		if (activity.isOrderMode) {
			if (activity.order != null) {
				ViewGroup couponsParent = (ViewGroup) activity
						.findViewById(R.id.deal_coupons_list_parent);
				List<OrderTuan.Coupons> coupons = activity.order.getCoupons();
				// Rows are appended, not replaced, so each call adds one inflated row per coupon.
				for (int i = 0; i < coupons.size(); i++) {
					View itemView = activity.getLayoutInflater().inflate(
							R.layout.order_detail_coupons_item, couponsParent,
							false);
					TextView codeText = (TextView) itemView
							.findViewById(R.id.order_detail_coupons_text);
					String code = coupons.get(i).getCouponKey();
					// 券码每 4 位插入一个 "-"
					StringBuilder builder = new StringBuilder();
					for (int j = 0; j < code.length(); j++) {
						// Example: key 1234567890 becomes 1234-5678-90; no dash comes before the
						// first character or after the last.
						if (j != 0 && j % 4 == 0) {
							builder.append("-");
						}
						builder.append(code.charAt(j));
					}
					codeText.setText(builder.toString());
					couponsParent.addView(itemView);
				}
				((TextView) activity.headOrderView
						.findViewById(R.id.deal_order_expired_time))
						.setText(activity.getString(
								R.string.deal_order_expired_time_format,
								PriceFormatter.formatDate(
										activity.order.getExpireTime(),
										"yyyy年MM月dd日")));
				((TextView) activity.headOrderView
						.findViewById(R.id.deal_order_name)).setText(deal
						.getName());
				((TextView) activity.headOrderView
						.findViewById(R.id.deal_order_title)).setText(deal
						.getTitle());
			}
		} else {
			// The head and the floating buy bar show the same formatted price and struck market
			// price.
			String price = PriceFormatter.formatPrice(deal.getPrice());
			((TextView) activity.headView.findViewById(R.id.deal_price))
					.setText(price);
			((TextView) activity.floatBuyView.findViewById(R.id.deal_price))
					.setText(price);
			String marketPriceContent = " / " + deal.getValue();
			SpannableString marketPriceText = new SpannableString(
					marketPriceContent);
			// Start index 3 skips the " / " prefix, so for " / 58" only "58" is struck through.
			marketPriceText.setSpan(new StrikethroughSpan(), 3,
					marketPriceContent.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			((TextView) activity.headView.findViewById(R.id.deal_price_market))
					.setText(marketPriceText);
			((TextView) activity.floatBuyView
					.findViewById(R.id.deal_price_market))
					.setText(marketPriceText);
			ImageView postView = (ImageView) activity.headView
					.findViewById(R.id.deal_post);
			ImageLoader.getInstance().displayImage(deal.getImg(),
					postView,
					AppConfig.imageOptionsForStub(R.drawable.default_img_land));
			((TextView) activity.infoView.findViewById(R.id.deal_pcnt))
					.setText(activity.getString(R.string.deal_solds_format,
							deal.getSolds()));
			// The deal's server time, not the device clock, is the starting point for the
			// time-left text.
			long serverTime = deal.getNow();
			long endTime = deal.getEnd();
			((TextView) activity.infoView.findViewById(R.id.deal_timeleft))
					.setText(PriceFormatter.formatTimeLeft(activity,
							serverTime, endTime));
			((TextView) activity.infoView
					.findViewById(R.id.deal_business_name)).setText(deal
					.getName());
			((TextView) activity.infoView.findViewById(R.id.deal_title))
					.setText(deal.getTitle());
		}
		// Each refund label picks its text from the deal's flag, and its tap goes to a listener
		// built with the activity.
		activity.daysRefundText
				.setText(deal.isDaysRefund() ? R.string.deal_daysrefund
						: R.string.deal_daysrefund_no);
		activity.daysRefundText
				.setOnClickListener(new DealDetailDaysRefundClickListener(
						activity));
		activity.expiredRefundText
				.setText(deal.isExpiredRefund() ? R.string.deal_expirerefund
						: R.string.deal_expirerefund_no);
		activity.expiredRefundText
				.setOnClickListener(new DealDetailExpiredRefundClickListener(
						activity));
		activity.setmealText.setText(deal.getSetMeal());
		activity.consumerTipsText.setText(deal.getConsumerTips());
		activity.moreDetailInfoView
				.setOnClickListener(new DealDetailMoreInfoClickListener(
						activity, deal));
		// A raw List, so elements are cast to Deal.Business; only the first business fills the
		// cinema banner.
		List businesses = deal.getBusinesses();
		if (businesses != null && !businesses.isEmpty()) {
			Deal.Business business = (Deal.Business) businesses.get(0);
			activity.cinemaNameText.setText(business.getBizName());
			activity.cinemaAddressText.setText(business.getAddress());
			// Distance from the position held by locationHolder to the first business's
			// coordinates, shown in parentheses.
			String distance = LocationTracker.formatDistance(
					activity.locationHolder.getLatitude(),
					activity.locationHolder.getLongitude(),
					business.getLat(), business.getLng());
			activity.cinemaDistanceText.setText("(" + distance + ")");
			// Shows the business's first area, or the unknown-distance string when it has none
			// (or no "areas" at all).
			if (!activity.isOrderMode) {
				((TextView) activity.infoView.findViewById(R.id.deal_location))
						.setText(business.getAreas() != null && business.getAreas().size() > 0 ? business
								.getAreas().get(0) : activity
								.getString(R.string.cinema_distance_unknow));
			}
			// With exactly one business the parent row of the more-cinemas link is hidden; with
			// more, it shows the count and its click gets the whole deal.
			if (deal.getBusinesses().size() == 1) {
				((ViewGroup) activity.moreCinemaInfoView.getParent())
						.setVisibility(View.GONE);
			} else {
				activity.cinemaCountText.setText(activity.getString(
						R.string.deal_more_cinema_count_format,
						String.valueOf(deal.getBusinesses().size())));
				activity.moreCinemaInfoView
						.setOnClickListener(new DealDetailMoreCinemaClickListener(
								activity, deal));
			}
			// The phone and map buttons act on the first business only.
			activity.findViewById(R.id.deal_cinema_phone).setOnClickListener(
					new DealDetailCinemaPhoneClickListener(activity, business));
			activity.findViewById(R.id.deal_cinema_location)
					.setOnClickListener(
							new DealDetailCinemaLocationClickListener(
									activity, business));
		} else {
			((ViewGroup) activity.cinemaNameText.getParent().getParent())
					.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the full web description, passing price, market value, name and buy limit so that page
	 * can draw its own buy bar.
	 */
	static void openDetailWeb(DealDetailActivity activity, Deal deal) {
		Intent intent = new Intent(activity, DealDetailWebActivity.class);
		intent.putExtra("extra_url", deal.getUrl());
		intent.putExtra("extra_deal_id", deal.getDealId());
		intent.putExtra("extra_price", deal.getPrice());
		intent.putExtra("extra_price_market", deal.getValue());
		intent.putExtra("extra_business_name", deal.getName());
		intent.putExtra("extra_buy_limit", deal.getPersonalUpper());
		// Buyable when there is no order, as in the purchase flow, or when the order reports
		// isBuyEnable.
		intent.putExtra("extra_buyable",
				activity.order == null || activity.order.isBuyEnable());
		activity.startActivity(intent);
	}

	static void showLoadFailed(DealDetailActivity activity) {
		// The stub is inflated once and the result cached; after inflation a ViewStub is no longer
		// in the hierarchy, so looking it up again would return null.
		if (activity.failedView == null) {
			activity.failedView = ((ViewStub) activity
					.findViewById(R.id.shared_loading_failed_stub)).inflate();
		}
		activity.failedView.setVisibility(View.VISIBLE);
		// The retry button is wired again on every failure.
		activity.failedView.findViewById(R.id.shared_fail_retrybtn)
				.setOnClickListener(new DealDetailReloadClickListener(activity));
	}

	/**
	 * Both refund pages open WebViewActivity with a fixed title and a URL from AppConfig;
	 * openExpiredRefundInfo differs only in title and in using serviceNoteUrl.
	 */
	static void openDaysRefundInfo(DealDetailActivity activity) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("web_view_title", "随时退款");
		intent.putExtra("web_view_url", AppConfig.serviceNoteUrlPlain);
		activity.startActivity(intent);
	}

	static void openExpiredRefundInfo(DealDetailActivity activity) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("web_view_title", "过期退款");
		intent.putExtra("web_view_url", AppConfig.serviceNoteUrl);
		activity.startActivity(intent);
	}

}
