/*
 * Drives the my tab of MainActivity, the seat order detail screen and the gift card picker and
 * redeem screens under Robolectric, against the StubServer that setUp starts. Each test signs an
 * account in, seeds or reads server state, opens a screen and taps it as a user would. The helpers
 * open MainActivity on tab index 2, reach its MyFragment through the fragment tag "2" and its
 * order pages through the pager adapter, then wait for a page's loading cover to go before
 * counting rows. Failure cases swap the static AppConfig.productionUrl for a dead or canned-reply
 * URL around one load and put it back before the next request, so later loads reach the server
 * again.
 */
package com.alvatix.movie.activity;

import static com.alvatix.movie.TestServer.deadUrl;
import static com.alvatix.movie.TestServer.pull;
import static com.alvatix.movie.TestServer.signIn;
import static com.alvatix.movie.TestServer.str;
import static com.alvatix.movie.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.TestServer;
import com.alvatix.movie.config.AppConfig;
import com.alvatix.movie.entity.OrderSeat;
import com.alvatix.movie.entity.OrderTuan;
import com.alvatix.movie.entity.UserAccount;
import com.alvatix.movie.server.StubServer;
import com.alvatix.movie.storage.PrefsHelper;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The my tab with its order pages, the seat order detail and the gift card screens. */
@RunWith(RobolectricTestRunner.class)
public class MyScreensTest {

    /**
     * Application context from Robolectric, used to build intents and as the PrefsHelper context.
     */
    private Context app;
    /**
     * Kept so tests can seed orders and sign in on the server directly, outside the app.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestServer.startApp();
        // Stored before any screen is built, so every test starts with the same saved area.
        PrefsHelper.saveArea(app, 1, "北京");
    }

    // ---- helpers

    private MainActivity mine() {
        // The tab_index extra of 2 selects the my tab; setup() drives the activity to resumed, and
        // TestServer.idle() runs before it is handed back.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("tab_index", 2)).setup().get();
        TestServer.idle();
        return main;
    }

    private static MyFragment my(MainActivity main) {
        // The tag "2" matches the tab index; the cast fails if that tab holds another fragment, as
        // it does once the stale-ticket case turns it into a LoginFragment.
        return (MyFragment) main.getSupportFragmentManager().findFragmentByTag("2");
    }

    private static MyFragment.UnuseOrderFragment page(MainActivity main, int index) {
        // Index 0 is the unused-order page and 1 the used one, as the radio check in the first
        // test shows; the page comes from the pager adapter's getItem.
        return (MyFragment.UnuseOrderFragment) ((OrderPagerAdapter) my(main).viewPager.getAdapter()).getItem(index);
    }

    /** Waits for the page's first answer (its loading cover goes away). */
    private static MyFragment.UnuseOrderFragment loaded(MainActivity main, int index) {
        final MyFragment.UnuseOrderFragment page = page(main, index);
        // The loading cover going is the only signal used for the first answer, so this also
        // returns after a failed load (the retry test relies on that).
        assertTrue(TestServer.waitFor(() -> page.loadingView.getVisibility() == View.GONE));
        return page;
    }

    private static int rows(MyFragment.UnuseOrderFragment page) {
        // Counts the adapter, not the laid-out children, so rows scrolled out of view are
        // included.
        return MyFragment.UnuseOrderFragment.getOrderAdapter(page).getCount();
    }

    /**
     * Scrolls to the first row holding such an order and taps it as a finger would (other tests' paid
     * orders may come first: the server keeps them).
     */
    private static void tapOrder(MyFragment.UnuseOrderFragment page, Class<?> type) {
        ListView list = page.listView.getRefreshableView();
        for (int position = 0; position < list.getCount(); position++) {
            if (type.isInstance(list.getItemAtPosition(position))) {
                // setSelection scrolls the row into the laid-out range, and the 50 ms idle lets
                // that layout pass run before the row view is looked up.
                list.setSelection(position);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                // ListView only keeps children for visible rows, so the child index is the
                // position minus the first visible position.
                View row = list.getChildAt(position - list.getFirstVisiblePosition());
                // Passing the row view, position and id makes the list call its item click
                // listener exactly as a real tap would.
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " row");
    }

    private static OrderDetailSeatActivity detail(Intent intent) {
        final OrderDetailSeatActivity a = Robolectric.buildActivity(OrderDetailSeatActivity.class, intent).setup().get();
        // Either outcome ends the wait: the loading cover going, or failedView having been set by
        // a failed load.
        assertTrue(TestServer.waitFor(() -> a.loadingView.getVisibility() == View.GONE || a.failedView != null));
        return a;
    }

    private GiftCardActivity picker(long dealId, float price, long selectedId) {
        // The selected card id, deal id and total price are the picker's inputs for deciding which
        // cards it enables.
        Intent i = new Intent(app, GiftCardActivity.class).putExtra("extra_total_giftId", selectedId)
                .putExtra("extra_deal_id", dealId).putExtra("extra_total_price", price);
        final GiftCardActivity a = Robolectric.buildActivity(GiftCardActivity.class, i).setup().get();
        // The list's empty view being set marks the first answer as handled; idle() then lets
        // layout place the rows as children for cardRow to find.
        assertTrue(TestServer.waitFor(() -> a.listView.getEmptyView() != null));
        TestServer.idle();
        return a;
    }

    /** The shown gift card row whose worth reads worth. */
    private static View cardRow(GiftCardActivity a, String worth) {
        // Only laid-out children are scanned, so a card scrolled out of view would not be found
        // and the lookup fails.
        for (int i = 0; i < a.listView.getChildCount(); i++) {
            if (worth.equals(text(a.listView.getChildAt(i), R.id.giftcard_item_worth))) return a.listView.getChildAt(i);
        }
        throw new AssertionError("no card worth " + worth);
    }

    // ---- one test a job

    @Test
    public void myTabShowsAccountPagesTenAtATimeSwitchesAndRefreshes() throws Exception {
        UserAccount fan = signIn("fan");
        // The second argument picks the page the orders land on: 0 goes to the unused page and 3
        // to the used page, as the counts asserted below show.
        server.addSeatOrders(fan.getUserId(), 0, 12);
        server.addSeatOrders(fan.getUserId(), 3, 1);
        MainActivity main = mine();
        final MyFragment.UnuseOrderFragment unused = loaded(main, 0);
        assertEquals("fan", text(main, R.id.my_name));
        assertEquals(str(R.string.my_balance_num_format, "0"), text(main, R.id.my_balance));
        // Only the first 10 of the 12 unused orders arrive with the first page.
        assertEquals(10, rows(unused));
        View row = unused.listView.getRefreshableView().getChildAt(1);
        assertEquals("光影国际影城(朝阳店)", text(row, R.id.order_unuse_title));
        assertEquals("星河远航", text(row, R.id.order_unuse_content));
        assertEquals(str(R.string.my_order_count_seat_format, 1), text(row, R.id.order_unuse_count));

        // scrolling to the end asks for the next 10, of which 2 are left
        ListView list = unused.listView.getRefreshableView();
        // Scrolls half a list height at a time, for at most 20 steps, until the last row shows;
        // reaching the end asks for the next page, which brings 12 − 10 = 2 rows and so ends
        // canLoadMore.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        assertTrue(TestServer.waitFor(() -> rows(unused) == 12));
        assertFalse(unused.canLoadMore);

        // the radio tab shows the used page, swiping back checks the other tab
        ((RadioGroup) main.findViewById(R.id.my_group)).check(R.id.my_group1);
        // Checking the second radio button moves the pager to item 1.
        assertEquals(1, my(main).viewPager.getCurrentItem());
        final MyFragment.UnuseOrderFragment used = loaded(main, 1);
        assertEquals(1, rows(used));
        my(main).viewPager.setCurrentItem(0);
        // The link runs both ways: moving the pager back rechecks the first radio button.
        assertEquals(R.id.my_group0, ((RadioGroup) main.findViewById(R.id.my_group)).getCheckedRadioButtonId());

        // pull to refresh reloads: a newly used order shows
        server.addSeatOrders(fan.getUserId(), 3, 1);
        // The refresh must reload from the server, since the second used order was added only
        // after the first load.
        pull(used.listView);
        assertTrue(TestServer.waitFor(() -> rows(used) == 2));
    }

    @Test
    public void tappedOrdersOpenDealOrderOrSeatDetailWithQrTicketsAndActions() throws Exception {
        // The "test" account has both deal and seat orders on the server; tapOrder throws
        // otherwise.
        signIn("test");
        MainActivity main = mine();
        MyFragment.UnuseOrderFragment unused = loaded(main, 0);
        ShadowActivity shadow = shadowOf(main);

        tapOrder(unused, OrderTuan.class);
        Intent deal = shadow.getNextStartedActivity();
        assertEquals(DealDetailActivity.class.getName(), deal.getComponent().getClassName());
        OrderTuan tuan = deal.getParcelableExtra("extra_order");
        // The deal detail intent carries the whole order plus its id under the deal-id key.
        assertEquals(tuan.getOrderId(), deal.getLongExtra("extra_deal_id", 0));

        tapOrder(unused, OrderSeat.class);
        Intent seat = shadow.getNextStartedActivity();
        assertEquals(OrderDetailSeatActivity.class.getName(), seat.getComponent().getClassName());

        // the first load fails: retry loads the detail
        String url = AppConfig.productionUrl;
        // The dead URL covers only the first detail load; restoring it before the retry lets the
        // retry reach the server.
        AppConfig.productionUrl = deadUrl();
        OrderDetailSeatActivity a = detail(seat);
        AppConfig.productionUrl = url;
        assertEquals(View.VISIBLE, a.failedView.getVisibility());
        a.failedView.findViewById(R.id.shared_fail_retrybtn).performClick();
        assertTrue(TestServer.waitFor(() -> a.loadingView.getVisibility() == View.GONE));

        assertEquals(a.orderSeat.getCinemaName(), text(a, R.id.order_detail_seat_cinema_name));
        assertEquals(a.orderSeat.getMovieName(), text(a, R.id.order_detail_seat_movie_name));
        assertEquals(a.orderSeat.getShowTime(), text(a, R.id.order_detail_seat_showtime));
        assertEquals("请提前15分钟凭取票码到影院自助取票机取票", text(a, R.id.order_detail_seat_tip));
        // The second cinema-name field holds the name followed by a newline and more text.
        assertTrue(text(a, R.id.order_detail_seat_cinema_name1).startsWith(a.orderSeat.getCinemaName() + "\n"));
        assertEquals(str(R.string.deal_daysrefund_no), text(a, R.id.order_detail_seat_daysRefund));
        ViewGroup tickets = (ViewGroup) a.findViewById(R.id.order_detail_seat_ticket_parent);
        // The ticket parent holds two children: a view whose background is the QR bitmap, and the
        // pick-up code text.
        assertEquals(2, tickets.getChildCount());
        assertTrue(tickets.getChildAt(0).getBackground() instanceof BitmapDrawable);
        assertTrue(((TextView) tickets.getChildAt(1)).getText().toString().startsWith("取票码 : "));

        // pull to refresh rebuilds the tickets from a new answer
        View qr = tickets.getChildAt(0);
        pull(a.refreshScrollView);
        assertTrue(TestServer.waitFor(() -> tickets.getChildCount() == 2 && tickets.getChildAt(0) != qr));

        a.findViewById(R.id.order_detail_seat_service).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The service button dials the number from the call_service_phone string.
        assertEquals("tel:" + str(R.string.call_service_phone), dial.getDataString());
        a.findViewById(R.id.order_detail_seat_expiredRefund).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppConfig.serviceNoteUrl, web.getStringExtra("web_view_url"));
    }

    @Test
    public void giftCardPickerListsMatchingCardsAndReturnsThePickOrNoCard() throws Exception {
        signIn("test");
        // Deal 1 at 71 yuan, with card 5001 already chosen.
        GiftCardActivity a = picker(1, 71f, 5001);
        // 满30 and the deal-1 card fit 71 yuan on deal 1; 满100 is shown disabled
        View ten = cardRow(a, "10"), five = cardRow(a, "5"), big = cardRow(a, "20");
        assertTrue(ten.isEnabled() && five.isEnabled());
        assertFalse(big.isEnabled());
        assertEquals(View.INVISIBLE, big.findViewById(R.id.giftcard_item_radio).getVisibility());

        int position = a.listView.getPositionForView(five);
        // Tapping the 5-yuan row picks it and closes the picker with RESULT_OK, the card id, its
        // text and its value.
        a.listView.performItemClick(five, position, a.listView.getItemIdAtPosition(position));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(5002L, result.getLongExtra("extra_result_giftid", 0));
        assertEquals("仅限光影国际影城2D电影票", result.getStringExtra("extra_result_gifttext"));
        assertEquals(5f, result.getFloatExtra("extra_result_giftvalue", 0), 0.001);

        GiftCardActivity none = picker(1, 71f, 5001);
        none.findViewById(R.id.gift_code_cancel).performClick();
        assertTrue(none.isFinishing());
        // Cancel closes with result code 2, not RESULT_CANCELED; the confirm screens read 2 as "no
        // card".
        assertEquals(2, shadowOf(none).getResultCode());
    }

    @Test
    public void redeemedGiftCardComesBackToThePickerList() throws Exception {
        signIn("fan");
        // "fan" starts with no gift cards, and 0 means no card is preselected.
        GiftCardActivity a = picker(1, 71f, 0);
        assertEquals(0, a.listView.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.gift_card_empty).getVisibility());

        a.findViewById(R.id.gift_card_add).performClick();
        ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(GiftCardConvertActivity.class.getName(), open.intent.getComponent().getClassName());
        // The add button opens the redeem screen for a result with request code 0.
        assertEquals(0, open.requestCode);
        final GiftCardConvertActivity c = Robolectric.buildActivity(GiftCardConvertActivity.class, open.intent).setup().get();
        // an answer without the giftcard array redeems nothing: the screen stays open
        String url = AppConfig.productionUrl;
        // Every request now gets this canned reply, which reports success but has no giftcard
        // array.
        AppConfig.productionUrl = TestServer.replying("{\"succ\":1}");
        ((EditText) c.findViewById(R.id.gift_code_input)).setText("welcome10");
        c.findViewById(R.id.gift_code_confirm).performClick();
        // The progress dialog is captured right after the tap; its closing marks the first answer
        // as handled.
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(TestServer.waitFor(() -> !progress.isShowing()));
        assertFalse(c.isFinishing());
        AppConfig.productionUrl = url;
        // With the real URL back, the second confirm reaches the server and the code is redeemed.
        c.findViewById(R.id.gift_code_confirm).performClick();
        assertTrue(TestServer.waitFor(c::isFinishing));
        assertEquals("代金券兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());

        // Feeds the redeem screen's result back to the picker as Android would on return; the
        // picker then adds the card to its list.
        shadowOf(a).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        TestServer.idle();
        assertEquals(1, a.listView.getAdapter().getCount());
        assertEquals("满20元可用", text(cardRow(a, "10"), R.id.giftcard_item_condition));
    }

    // ---- rules and error paths the jobs rest on

    @Test
    public void failedOrderLoadOffersRetryOnTheEmptyView() throws Exception {
        signIn("test");
        String url = AppConfig.productionUrl;
        AppConfig.productionUrl = deadUrl();
        MainActivity main = mine();
        final MyFragment.UnuseOrderFragment unused = loaded(main, 0);
        AppConfig.productionUrl = url;
        // A failed first load puts the retry text on the empty view; the URL is restored before
        // the tap, so the retry can succeed.
        assertEquals(str(R.string.error_no_network_retry), unused.emptyView.getText().toString());
        assertEquals(View.VISIBLE, unused.emptyView.getVisibility());

        unused.emptyView.performClick();
        assertTrue(TestServer.waitFor(() -> rows(unused) > 0));
        assertEquals(View.GONE, unused.emptyView.getVisibility());
    }

    @Test
    public void refreshThatComesBackEmptyEmptiesTheShownList() throws Exception {
        signIn("test");
        MainActivity main = mine();
        final MyFragment.UnuseOrderFragment unused = loaded(main, 0);
        assertTrue(rows(unused) > 0);
        // the used page's first answer (still "test") also writes the name: let it land first
        loaded(main, 1);
        // another account without orders: the refreshed page is empty
        signIn("forgetful");
        pull(unused.listView);
        // The name changing shows that the refreshed answer has landed; idle() then lets the list
        // apply it.
        assertTrue(TestServer.waitFor(() -> "forgetful".equals(text(main, R.id.my_name))));
        TestServer.idle();
        assertEquals(0, rows(unused));
        assertEquals(View.VISIBLE, unused.emptyView.getVisibility());
        assertEquals(str(R.string.my_order_empty), unused.emptyView.getText().toString());
    }

    @Test
    public void staleTicketClearsTheUserAndTurnsTheTabToLoginEveryTime() throws Exception {
        // Two rounds with different stale tickets check that a second stale ticket on a fresh
        // MainActivity is handled the same way as the first.
        for (int time = 0; time < 2; time++) {
            UserAccount stale = UserAccount.fromJson(server.signIn("test"));
            // A ticket the server never issued, so its first authenticated answer rejects it.
            stale.setTicket("stale" + time);
            PrefsHelper.saveUser(app, stale);
            final MainActivity main = mine();
            // The tag "2" fragment being replaced by a LoginFragment is the sign the stale ticket
            // was handled.
            assertTrue(TestServer.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("2") instanceof LoginFragment));
            assertFalse(PrefsHelper.isLoggedIn(app));
        }
    }

    @Test
    public void seatDetailShowsWhatTheServerAnswersNotWhatTheListCarried() throws Exception {
        signIn("test");
        // a bare order: only the id and source, as a list row with nothing else would carry
        OrderSeat bare = OrderSeat.fromJson(new JSONObject().put("orderId", 880001).put("source", 1));
        OrderDetailSeatActivity a = detail(new Intent(app, OrderDetailSeatActivity.class).putExtra("extra_order", bare));
        assertEquals(View.GONE, a.loadingView.getVisibility());
        assertEquals("请提前15分钟凭取票码到影院自助取票机取票", text(a, R.id.order_detail_seat_tip));
        ViewGroup tickets = (ViewGroup) a.findViewById(R.id.order_detail_seat_ticket_parent);
        // The pick-up code shown is the one the server returns for order 880001.
        assertEquals("取票码 : 625193", ((TextView) tickets.getChildAt(1)).getText().toString());
        assertTrue(text(a, R.id.order_detail_seat_cinema_name1).startsWith("光影国际影城(朝阳店)\n"));
    }
}
