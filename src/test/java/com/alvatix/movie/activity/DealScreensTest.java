/*
 * Drives DealDetailActivity and the screens it opens through Robolectric against a local test
 * server, checking what each screen shows and which intent each tap starts. Before every test,
 * setUp signs a user in and feeds a GPS fix, so distances can be worked out and buying needs no
 * login. Each test then opens the detail through open, which returns once loading has either
 * finished or failed. openFromCinema and openOrder pick buy mode or order mode by the extras they
 * pass, and next and assertOrderEdit check the intent left by the last tap.
 */
package com.alvatix.movie.activity;

import static com.alvatix.movie.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.TestServer;
import com.alvatix.movie.config.AppConfig;
import com.alvatix.movie.entity.Deal;
import com.alvatix.movie.entity.OrderTuan;
import com.alvatix.movie.server.StubServer;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.util.LocationHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Deal detail in buy and order mode, its web page, businesses and service notes, against the stand-in
 * server. Deal 1 is sold by cinemas 1 (Beijing, two phone numbers) and 4 (Shanghai).
 */
@RunWith(RobolectricTestRunner.class)
public class DealScreensTest {

    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Shared by every test as the context for intents, string resources and preference calls.
        app = RuntimeEnvironment.getApplication();
        // Granting both location permissions lets LocationHelper read the fix fed below; the
        // distance assertions depend on it.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // The returned server supplies url(), which the web page test uses to build the expected
        // deal page address.
        server = TestServer.startApp();
        // Being signed in makes the first buy tap go straight to OrderEditActivity.
        // buyOpensOrderEditAfterTheLoginCheck clears the user itself to reach the login path.
        TestServer.signIn("test");
        // From this fix at 39.90, 116.40, cinema 1 at 39.9087, 116.46 is about 0.06° × cos 39.9° ×
        // 111.3 ≈ 5.1 km east and 0.0087° × 111 ≈ 1.0 km north, so √(26.2 + 0.9) ≈ 5.2 km. That is
        // the "(5.2km)" asserted later.
        TestServer.deviceFix(LocationManager.GPS_PROVIDER, 39.90, 116.40);
        // As after the launch: the fix is in before a screen shows distances.
        LocationHelper.getInstance().startLocation(app);
        // Runs the queued main-looper work so the location callback has landed before any activity
        // is built.
        TestServer.idle();
    }

    /**
     * The two outcomes are checked differently because failedView is only non-null once a failure
     * has created it. If neither outcome arrives within waitFor's limit, the assertion fails the
     * test before the activity is returned.
     */
    private static DealDetailActivity open(Intent intent) {
        final DealDetailActivity a = Robolectric.buildActivity(DealDetailActivity.class, intent).setup().get();
        // Finishing hides loadingView, and failing shows failedView.
        assertTrue(TestServer.waitFor(() -> a.loadingView.getVisibility() == View.GONE
                || (a.failedView != null && a.failedView.getVisibility() == View.VISIBLE)));
        return a;
    }

    /**
     * The cinema id extra puts the detail in buy mode, and the cinema row then shows that cinema.
     * Deal id 99 is used elsewhere to get a failed load.
     */
    private DealDetailActivity openFromCinema(long dealId) {
        return open(new Intent(app, DealDetailActivity.class).putExtra("extra_deal_id", dealId)
                .putExtra("extra_cinema_id", 1L));
    }

    /**
     * buyEnable is spliced into the JSON as a raw value, so callers pass "1" or "0" and no quoted
     * string. The two coupon keys have 10 and 8 digits, which exercises the uneven grouping
     * checked in order mode.
     */
    private DealDetailActivity openOrder(String buyEnable) throws Exception {
        OrderTuan order = OrderTuan.fromJson(new JSONObject("{dealid:1,source:0,expiretime:1907841600000,"
                + "sitecodetype:1,buyEnable:" + buyEnable + ",coupontitle:'光影国际影城：2D电影票1张',"
                + "couponPwd:[{couponId:1,key:'1234567890',value:'35.5'},{couponId:2,key:'87654321',value:'35.5'}]}"));
        // The deal id extra is read back from the parsed order, so it follows whatever OrderTuan
        // derives from dealid.
        return open(new Intent(app, DealDetailActivity.class).putExtra("extra_deal_id", order.getOrderId())
                .putExtra("extra_order", order));
    }

    /**
     * Each call takes the next started intent off the shadow's queue, so calls must follow the
     * taps in order. If nothing was started the intent is null, and the test fails on
     * getComponent.
     */
    private static Intent next(Activity a, Class<?> type) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * These are the extras OrderEditActivity is expected to get for deal 1, whichever screen or
     * bar started it. The price is compared with a tolerance because it travels as a float.
     */
    private static void assertOrderEdit(Intent intent) {
        assertEquals(OrderEditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1L, intent.getLongExtra("extra_deal_id", 0));
        assertEquals("光影国际影城", intent.getStringExtra("extra_deal_name"));
        assertEquals(35.5f, intent.getFloatExtra("extra_deal_price", 0), 0.001f);
        assertEquals(10, intent.getIntExtra("extra_deal_buy_limit", 0));
    }

    @Test
    public void dealFromCinemaScheduleShowsPriceFactsAndCinema() {
        DealDetailActivity a = openFromCinema(1);
        assertEquals("团购详情", text(a, R.id.title_name));
        // The header and the floating buy bar must render the same price block.
        for (View bar : new View[] {a.headView, a.floatBuyView}) {
            assertEquals("35.5", text(bar, R.id.deal_price));
            TextView market = (TextView) bar.findViewById(R.id.deal_price_market);
            assertEquals(" / 80.0", market.getText().toString());
            Spanned spanned = (Spanned) market.getText();
            StrikethroughSpan strike = spanned.getSpans(0, spanned.length(), StrikethroughSpan.class)[0];
            // The market text is " / 80.0" and the strike starts at index 3, just after " / ".
            // Only the old price is struck, not the separator.
            assertEquals(3, spanned.getSpanStart(strike));
        }
        assertEquals(View.GONE, a.headOrderView.getVisibility());
        assertEquals("已售1280份", text(a, R.id.deal_pcnt));
        // Both 59 and 60 days are accepted, because the days left depend on the clock when the
        // test runs.
        assertTrue(text(a, R.id.deal_timeleft).matches("剩余(59|60)天\\d+小时\\d+分钟"));
        assertEquals("光影国际影城", text(a, R.id.deal_business_name));
        assertEquals("光影国际影城：2D电影票1张，全天通用", text(a, R.id.deal_title));
        assertEquals("朝阳区", text(a, R.id.deal_location));
        assertEquals("支持随时退款", text(a, R.id.deal_daysRefund));
        assertEquals("支持过期退款", text(a, R.id.deal_expiredRefund));
        assertEquals("2D电影票1张（价值80元）", text(a, R.id.deal_setmeal));
        assertTrue(text(a, R.id.deal_consumerTips).startsWith("有效期内每天可用"));
        assertEquals("光影国际影城(朝阳店)", text(a, R.id.deal_cinema_name));
        assertEquals("北京市朝阳区建国路88号", text(a, R.id.deal_cinema_address));
        assertEquals("(5.2km)", text(a, R.id.deal_cinema_distance));
        // The service row stays hidden in buy mode; order mode shows it and it dials the service
        // number.
        assertEquals(View.GONE, a.findViewById(R.id.deal_cinema_service).getVisibility());

        // Scrolling past the poster shows the floating buy bar; back above it hides it.
        View post = a.findViewById(R.id.deal_post);
        View scroll = a.findViewById(R.id.deal_scroll_container);
        // The post has to be laid out, or the scroll offsets below would not cross its bottom
        // edge.
        assertTrue(post.getBottom() > 0);
        scroll.scrollTo(0, post.getBottom() + 1);
        // computeScroll is called after each scrollTo, before the bar's visibility is read.
        scroll.computeScroll();
        assertEquals(View.VISIBLE, a.floatBuyView.getVisibility());
        scroll.scrollTo(0, post.getBottom() / 2);
        scroll.computeScroll();
        assertEquals(View.GONE, a.floatBuyView.getVisibility());
    }

    @Test
    public void orderModeShowsCouponCodesExpiryAndCallsService() throws Exception {
        DealDetailActivity a = openOrder("1");
        assertEquals("团购券详情", text(a, R.id.title_name));
        // Order mode hides the price header and the info block that buy mode shows.
        assertEquals(View.GONE, a.headView.getVisibility());
        assertEquals(View.GONE, a.infoView.getVisibility());
        android.view.ViewGroup coupons = (android.view.ViewGroup) a.findViewById(R.id.deal_coupons_list_parent);
        assertEquals(2, coupons.getChildCount());
        // A 10-digit key is split into fours with the remainder last: 1234-5678-90. The 8-digit
        // key gives two groups.
        assertEquals("1234-5678-90", text(coupons.getChildAt(0), R.id.order_detail_coupons_text));
        assertEquals("8765-4321", text(coupons.getChildAt(1), R.id.order_detail_coupons_text));
        // The expiry line is formatted from the order's expiretime.
        assertEquals("有效期至：2030年06月16日", text(a, R.id.deal_order_expired_time));
        assertEquals("光影国际影城", text(a, R.id.deal_order_name));
        assertEquals("光影国际影城：2D电影票1张，全天通用", text(a, R.id.deal_order_title));
        assertEquals("支持随时退款", text(a, R.id.deal_daysRefund));

        a.findViewById(R.id.deal_cinema_service).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number dialled comes from the call_service_phone string resource, not from the
        // deal's businesses.
        assertEquals("tel:" + app.getString(R.string.call_service_phone), dial.getDataString());
    }

    @Test
    public void buyOpensOrderEditAfterTheLoginCheck() {
        DealDetailActivity a = openFromCinema(1);
        // setUp signed the user in, so the tap starts OrderEditActivity with no login screen.
        a.headView.findViewById(R.id.deal_buy).performClick();
        assertOrderEdit(shadowOf(a).getNextStartedActivity());

        // Logged out: the floating bar's buy asks for login first and goes on once it succeeds.
        PrefsHelper.clearUser(app);
        a.floatBuyView.findViewById(R.id.deal_buy).performClick();
        Intent login = next(a, LoginActivity.class);
        // Delivering RESULT_OK for the login intent makes the activity carry on with the pending
        // buy without a second tap.
        shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
        assertOrderEdit(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void moreDetailLoadsTheDealPageWithProgressAndItsOwnBuyBar() {
        DealDetailActivity detail = openFromCinema(1);
        detail.findViewById(R.id.deal_more_detail_info).performClick();
        Intent intent = next(detail, DealDetailWebActivity.class);
        DealDetailWebActivity a = Robolectric.buildActivity(DealDetailWebActivity.class, intent).setup().get();
        WebView web = (WebView) a.findViewById(R.id.descrip);
        // The page address is the server's base url plus "page/deal?id=" and the deal id.
        assertEquals(server.url() + "page/deal?id=1", shadowOf(web).getLastLoadedUrl());
        ProgressBar bar = (ProgressBar) a.findViewById(R.id.web_view_bar);
        // Progress below 100 shows the bar and sets its value; reaching 100 hides it.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());

        // The web screen has its own buy bar, which repeats the price and starts the same order
        // edit.
        assertEquals(View.VISIBLE, a.findViewById(R.id.deal_detail_float_buy).getVisibility());
        assertEquals("35.5", text(a, R.id.deal_price));
        assertEquals(" / 80.0", text(a, R.id.deal_price_market));
        a.findViewById(R.id.deal_buy).performClick();
        assertOrderEdit(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void refundLabelsOpenTheServiceNotes() {
        DealDetailActivity detail = openFromCinema(1);
        detail.findViewById(R.id.deal_daysRefund).performClick();
        WebViewActivity days = Robolectric.buildActivity(WebViewActivity.class,
                next(detail, WebViewActivity.class)).setup().get();
        assertEquals("随时退款", text(days, R.id.title_name));
        String daysUrl = shadowOf((WebView) days.findViewById(R.id.web_view)).getLastLoadedUrl();
        // Each refund label opens its own AppConfig note URL, and the assertion below requires the
        // two to differ.
        assertEquals(AppConfig.serviceNoteUrlPlain, daysUrl);

        detail.findViewById(R.id.deal_expiredRefund).performClick();
        WebViewActivity expired = Robolectric.buildActivity(WebViewActivity.class,
                next(detail, WebViewActivity.class)).setup().get();
        assertEquals("过期退款", text(expired, R.id.title_name));
        String expiredUrl = shadowOf((WebView) expired.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(AppConfig.serviceNoteUrl, expiredUrl);
        assertFalse(daysUrl.equals(expiredUrl));
        // The notes carry the app's version, filled at start.
        assertTrue(daysUrl.contains("/deal/serviceNote?") && daysUrl.contains("version=3.2.0"));
    }

    @Test
    public void cinemaRowDialsMapsAndListsEveryBusiness() {
        DealDetailActivity detail = openFromCinema(1);
        detail.findViewById(R.id.deal_cinema_phone).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Cinema 1 has two phone numbers, so the tap offers a choice; item 1 is the second number.
        assertEquals(2, shadowOf(choice).getItems().length);
        shadowOf(choice).clickOnItem(1);
        assertEquals("tel:010-65005678", shadowOf(detail).getNextStartedActivity().getDataString());

        detail.findViewById(R.id.deal_cinema_location).performClick();
        Intent map = next(detail, LocationActivity.class);
        // The extras use the keys exactly as LocationActivity reads them.
        assertEquals("光影国际影城(朝阳店)", map.getStringExtra("exatra_dispaly_name"));
        assertEquals(39.9087, map.getDoubleExtra("exatra_latitude", 0), 1e-6);
        assertEquals(116.46, map.getDoubleExtra("exatra_longitude", 0), 1e-6);

        // The count in the entry is the number of businesses the deal lists, here cinemas 1 and 4.
        assertEquals("查看全部适用影院（2家）", text(detail, R.id.deal_more_cinema_count));
        detail.findViewById(R.id.deal_more_cinema_info).performClick();
        DealBusinessActivity a = Robolectric.buildActivity(DealBusinessActivity.class,
                next(detail, DealBusinessActivity.class)).setup().get();
        // Lets the business list's load finish before its rows are read.
        TestServer.idle();
        assertEquals("适用影院", text(a, R.id.title_name));
        ListView list = (ListView) a.findViewById(android.R.id.list);
        assertEquals(2, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("光影国际影城(浦东店)", text(row, R.id.deal_business_name));
        assertEquals("上海市浦东新区世纪大道1000号", text(row, R.id.deal_business_address));
        // The Shanghai cinema is over a thousand kilometres from the Beijing fix, so only the
        // shape 10dd.d km is checked.
        assertTrue(text(row, R.id.deal_business_distance).matches("\\(10\\d\\d\\.\\dkm\\)"));
        assertEquals("(5.2km)", text(list.getChildAt(0), R.id.deal_business_distance));

        // A row tap and the row's location button both open the map for that business.
        list.performItemClick(row, 1, 1);
        assertEquals("光影国际影城(浦东店)", next(a, LocationActivity.class).getStringExtra("exatra_dispaly_name"));
        row.findViewById(R.id.deal_business_loction).performClick();
        assertEquals(31.23, next(a, LocationActivity.class).getDoubleExtra("exatra_latitude", 0), 1e-6);
        row.findViewById(R.id.deal_business_phone).performClick();
        assertEquals("tel:021-58001234", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void failedLoadShowsRetryWhichLoadsAgain() {
        // Deal 99 makes the load fail, so failedView is shown.
        DealDetailActivity a = openFromCinema(99);
        assertEquals(View.VISIBLE, a.failedView.getVisibility());
        a.failedView.findViewById(R.id.shared_fail_retrybtn).performClick();
        // Retry swaps the failure view for the loading view at once; the reload then fails again,
        // since the id is unchanged.
        assertEquals(View.VISIBLE, a.loadingView.getVisibility());
        assertEquals(View.GONE, a.failedView.getVisibility());
        assertTrue(TestServer.waitFor(() -> a.failedView.getVisibility() == View.VISIBLE));
    }

    @Test
    public void dealWithoutAreasOrBusinessesAndUnbuyableOrder() throws Exception {
        // A failed load gives a live activity into which the static showDeal can push parsed deals
        // directly.
        DealDetailActivity a = openFromCinema(99);
        // One business without "areas": the area reads unknown and there is no more-cinemas entry.
        DealDetailActivity.showDeal(a, Deal.fromJson(new JSONObject("{did:5,price:'10',value:'20',name:'小影院',"
                + "business:[{id:9,bizname:'小影院',phone:'010-1',address:'某路1号',loc:'1164000,399000'}]}")));
        assertEquals("距离未知", text(a, R.id.deal_location));
        // The more-cinemas entry is only offered when there is more than one business.
        assertEquals(View.GONE, ((View) a.moreCinemaInfoView.getParent()).getVisibility());
        // Even with one business and no areas, the cinema block itself stays visible.
        assertEquals(View.VISIBLE, ((View) a.cinemaNameText.getParent().getParent()).getVisibility());
        // No businesses at all: the cinema part is hidden.
        DealDetailActivity b = openFromCinema(99);
        DealDetailActivity.showDeal(b, Deal.fromJson(new JSONObject("{did:6,price:'10',value:'20'}")));
        assertEquals(View.GONE, ((View) b.cinemaNameText.getParent().getParent()).getVisibility());

        // An order that can't be bought again: its web page has no buy bar.
        DealDetailActivity order = openOrder("0");
        order.findViewById(R.id.deal_more_detail_info).performClick();
        Intent intent = next(order, DealDetailWebActivity.class);
        // buyEnable 0 is passed on as extra_buyable false, which the web screen uses to hide its
        // buy bar.
        assertFalse(intent.getBooleanExtra("extra_buyable", true));
        DealDetailWebActivity web = Robolectric.buildActivity(DealDetailWebActivity.class, intent).setup().get();
        assertEquals(View.GONE, web.findViewById(R.id.deal_detail_float_buy).getVisibility());
    }
}
