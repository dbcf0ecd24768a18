/*
 * Drives the seat map, the seat and deal order confirm screens, the deal quantity editor and the
 * payment hand-offs under Robolectric, with a StubServer started and "test" signed in before every
 * test. The helpers chain the real flow: seatMap opens the map and waits for it to settle,
 * confirmSeats taps seats and buy and then builds the confirm activity from the intent the map
 * started for a result, and commit taps commit, waits for the pendingSubmit future and peeks the
 * activity it started. Refusals and exact request values are checked by swapping the static
 * AppConfig.productionUrl for a canned reply, and touch builds multi-pointer MotionEvents for the
 * drag and pinch checks.
 */
package com.alvatix.movie.activity;

import static com.alvatix.movie.TestServer.str;
import static com.alvatix.movie.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.TestServer;
import com.alvatix.movie.config.AppConfig;
import com.alvatix.movie.server.StubServer;
import com.alvatix.movie.storage.PrefsHelper;
import com.unionpay.uppay.PayActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.time.Duration;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Seat map, seat and deal order confirm, deal quantity and payment, against the stand-in server.
 * Plan ids are 10000 + schedule * 100 + day * 10 + time (day 1 = tomorrow); each test holds its own
 * seats, since the server keeps holds between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

    /**
     * The phone number the confirm screens show and the server sends check codes to; enterCode
     * reads the last code sent to it.
     */
    private static final String PHONE = "13800138000";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn("test");
    }

    private static void settle(long ms) {
        // Advances the main looper's clock, which runs delayed posts such as countdown ticks and
        // layout passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Turns the checked IOException into an AssertionError so the call can sit inside waitFor
     * lambdas, which cannot throw checked exceptions.
     */
    private static Set<PosixFilePermission> perms(Path file) {
        try {
            return Files.getPosixFilePermissions(file);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static HallInfoActivity seatMap(long planId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HallInfoActivity.class)
                .putExtra("extra_planid", planId).putExtra("extra_movie_name", "流浪星球")
                .putExtra("extra_cinema_name", "光影国际影城(朝阳店)");
        // Captured before the build, so a newly shown dialog such as a refusal alert also ends the
        // wait even when the loading cover stays and no failedView is set.
        final Dialog before = ShadowDialog.getLatestDialog();
        final HallInfoActivity a = Robolectric.buildActivity(HallInfoActivity.class, i).setup().get();
        assertTrue(TestServer.waitFor(() -> a.loadingParent.getVisibility() == View.GONE
                || a.failedView != null || ShadowDialog.getLatestDialog() != before));
        // 50 ms of looper time lets the first layout of the seat grid run before callers measure
        // or tap it.
        settle(50);
        return a;
    }

    /**
     * Opens the map with the server out of reach, so the retry stub shows, then retries once the
     * screen is laid out (under Robolectric the first answer comes before the first layout, when
     * the fit to the width cannot apply yet).
     */
    private static HallInfoActivity seatMapAfterRetry(long planId) throws Exception {
        String url = AppConfig.productionUrl;
        AppConfig.productionUrl = TestServer.deadUrl();
        final HallInfoActivity a = seatMap(planId);
        AppConfig.productionUrl = url;
        assertEquals(View.VISIBLE, a.failedView.getVisibility());
        a.failedView.findViewById(R.id.shared_fail_retrybtn).performClick();
        // The retry hides the failure view at once, before the new answer arrives.
        assertEquals(View.GONE, a.failedView.getVisibility());
        assertTrue(TestServer.waitFor(() -> a.loadingParent.getVisibility() == View.GONE));
        settle(50);
        return a;
    }

    private static View seat(HallInfoActivity a, int row, int col) {
        // Children of hall_seats_layout are rows and their children are seats, both zero-based, so
        // seat(a, 0, 0) is shown as "1排1座".
        return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.hall_seats_layout)).getChildAt(row)).getChildAt(col);
    }

    /** Picks seats on the map, taps buy and opens the seat confirm screen it starts, once seats are held. */
    private static OrderConfirmSeatActivity confirmSeats(long planId, int row, int... cols) {
        HallInfoActivity map = seatMap(planId);
        for (int c : cols) seat(map, row, c).performClick();
        map.findViewById(R.id.hall_buy).performClick();
        // The map starts the confirm screen for a result, so the intent comes from the for-result
        // queue.
        Intent next = shadowOf(map).getNextStartedActivityForResult().intent;
        final OrderConfirmSeatActivity a = Robolectric.buildActivity(OrderConfirmSeatActivity.class, next).setup().get();
        assertTrue(TestServer.waitFor(() -> a.loadingView.getVisibility() == View.GONE));
        return a;
    }

    private static OrderConfirmTuanActivity confirmDeal(long dealId, float price, int count) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmTuanActivity.class)
                .putExtra("extra_deal_id", dealId).putExtra("extra_deal_name", "观影套餐")
                .putExtra("extra_total_price", price).putExtra("extra_buy_count", count);
        return openDeal(i);
    }

    private static OrderConfirmTuanActivity openDeal(Intent i) {
        final OrderConfirmTuanActivity a = Robolectric.buildActivity(OrderConfirmTuanActivity.class, i).setup().get();
        assertTrue(TestServer.waitFor(() -> a.loadingView.getVisibility() == View.GONE));
        return a;
    }

    private static void pickMode(OrderConfirmActivity a, int payMode) {
        PayModeListView list = (PayModeListView) a.findViewById(R.id.order_confirm_mode_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each mode row's tag holds its PayMode; the row whose payMode matches is tapped, and
            // if none matches the assertion below fails.
            if (((com.alvatix.movie.entity.PayMode) list.getChildAt(i).getTag()).payMode == payMode) {
                list.getChildAt(i).performClick();
            }
        }
        assertEquals(payMode, list.getSelectedMode());
    }

    /** Asks for the check code as the user does and types the one the server sent. */
    private void enterCode(final OrderConfirmActivity a) {
        a.findViewById(R.id.pay_check_code_send).performClick();
        // The toast confirms the server accepted the send; only then is the code it generated for
        // PHONE typed in.
        assertTrue(TestServer.waitFor(() -> "验证码已发送到您绑定的手机".equals(toast())));
        ((EditText) a.findViewById(R.id.pay_check_code_edit)).setText(server.lastSmsCode(PHONE));
    }

    private static Intent commit(final OrderConfirmActivity a) {
        a.findViewById(R.id.order_confirm_commit).performClick();
        // Waits for the submit future to finish, then gives 10 ms of looper time for its result to
        // post; peek leaves the started intent queued for later checks.
        assertTrue(TestServer.waitFor(() -> a.pendingSubmit.isDone()));
        settle(10);
        return shadowOf(a).peekNextStartedActivity();
    }

    private static MotionEvent touch(int action, float... xy) {
        // Coordinates come in x,y pairs, one pair per pointer: for example touch(ACTION_MOVE, 80,
        // 10, 200, 10) makes two finger pointers with ids 0 and 1 at (80,10) and (200,10).
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0 and the pressure and size are 1, so only the action and
        // pointer positions matter to the layout under test.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void seatMapDrawsHallAndSelectsSeats() {
        // schedule 0: cinema 1, hall "1号厅" (layout A: 6 rows of 8, row 3 sold at 3-5), 45 yuan, 10:30
        HallInfoActivity a = seatMap(10010);
        ViewGroup labels = (ViewGroup) a.findViewById(R.id.hall_seat_linenum_parent);
        assertEquals(6, labels.getChildCount());
        assertEquals("1", ((TextView) labels.getChildAt(0)).getText().toString());
        assertEquals(8, ((ViewGroup) ((ViewGroup) a.findViewById(R.id.hall_seats_layout)).getChildAt(0)).getChildCount());
        assertTrue(text(a, R.id.hall_seat_zoom_hallname).contains("1号厅"));
        assertTrue(text(a, R.id.hall_show_time).matches(".+月.+日 \\S+ 10:30"));
        assertEquals("流浪星球", text(a, R.id.hall_movie_name));
        // sold seats take no taps
        assertFalse(seat(a, 2, 3).hasOnClickListeners());

        // Each seat costs 45 yuan, so two picks total 90, and tapping a picked seat again
        // deselects it.
        seat(a, 0, 0).performClick();
        seat(a, 0, 1).performClick();
        assertEquals("1排1座 1排2座 ", text(a, R.id.hall_seat_selected));
        assertEquals("90元", text(a, R.id.hall_price_total));
        seat(a, 0, 0).performClick();
        assertEquals("1排2座 ", text(a, R.id.hall_seat_selected));
        assertEquals("45元", text(a, R.id.hall_price_total));
        // With one seat already picked, three more reach four; the fourth tap of this row is
        // refused with error1, leaving 4 × 45 = 180.
        seat(a, 1, 0).performClick();
        seat(a, 1, 1).performClick();
        seat(a, 1, 2).performClick();
        seat(a, 1, 3).performClick();
        assertEquals(str(R.string.hall_seat_error1), toast());
        assertEquals(4, a.selectedSeats.size());
        assertEquals("180元", text(a, R.id.hall_price_total));
    }

    @Test
    @Config(qualifiers = "w320dp-h320dp")
    public void seatMapScrollsAndZoomsWithRowLabels() throws Exception {
        // Uses the retry path so the map is already laid out and fitted before any gesture.
        HallInfoActivity a = seatMapAfterRetry(10011);
        MultiTouchLayout map = (MultiTouchLayout) a.findViewById(R.id.hall_seat_zoom_layout);
        View labels = a.findViewById(R.id.hall_seat_linenum_parent);
        // one finger drags the map up; the row labels follow vertically
        map.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // Two 30 px upward moves scroll the map down by the slop-adjusted distance.
        map.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 70));
        map.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 40));
        map.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 40));
        assertTrue(map.getScrollY() > 0);
        assertEquals(map.getScrollY(), labels.getScrollY());
        // a drag an ancestor cancels; the next drag starts afresh and moves the map by its own 20px
        int y = map.getScrollY();
        map.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        map.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 80));
        map.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 100, 80));
        map.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 150));
        map.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 130));
        map.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 110));
        map.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 110));
        assertEquals(y + 20, map.getScrollY());
        // two fingers, once past the slop at 120px apart, spread to 150px: seats and row labels grow by 1.25
        int seatHeight = seat(a, 0, 0).getHeight(), labelHeight = ((ViewGroup) labels).getChildAt(0).getHeight();
        map.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 10));
        // A second finger joins; the pointer index 1 is shifted into the action bits as Android
        // encodes it.
        map.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                100, 10, 200, 10));
        // This move sets the fingers 80 → 200 = 120 px apart, crossing the slop; the next one, at
        // 75 → 225 = 150 px, gives a scale of 150 / 120 = 1.25.
        map.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 10, 200, 10));
        map.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 75, 10, 225, 10));
        settle(50);
        // A 1 px tolerance allows for rounding of the scaled sizes.
        assertEquals(Math.round(seatHeight * 1.25f), seat(a, 0, 0).getLayoutParams().height, 1);
        assertEquals(Math.round(labelHeight * 1.25f), ((ViewGroup) labels).getChildAt(0).getLayoutParams().height, 1);
    }

    @Test
    public void seatMapLoadFailureRetriesAndRefusalCloses() throws Exception {
        HallInfoActivity a = seatMapAfterRetry(10012);
        assertEquals(6, ((ViewGroup) a.findViewById(R.id.hall_seat_linenum_parent)).getChildCount());
        // fitted to the width: 8 seats of 15dp fill 80% of the 300px map, i.e. x2
        assertEquals(30, seat(a, 0, 0).getLayoutParams().width);
        assertEquals(26, ((ViewGroup) a.findViewById(R.id.hall_seat_linenum_parent)).getChildAt(0).getLayoutParams().height);

        // an unknown plan: the server's msg in an alert whose OK closes the screen
        HallInfoActivity refused = seatMap(1);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("场次不存在", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.idle();
        assertTrue(refused.isFinishing());
    }

    @Test
    public void seatMapDrawsRowsWhoseNamesAreShortOrMissing() throws Exception {
        // A 2×2 hall at 30 yuan with one seat in each row, at columns 0 and 1.
        String hall = "{\"succ\":1,\"seats\":{\"0\":[{\"graphColNo\":0}],\"1\":[{\"graphColNo\":1}]},"
                + "\"hall\":{\"row\":2,\"col\":2,\"price\":30";
        // The reply names one row for a two-row hall; the second row's label is drawn empty.
        AppConfig.productionUrl = TestServer.replying(hall + ",\"rownames\":[\"A\"]}}");
        ViewGroup labels = (ViewGroup) seatMap(10030).findViewById(R.id.hall_seat_linenum_parent);
        assertEquals(2, labels.getChildCount());
        assertEquals("A", ((TextView) labels.getChildAt(0)).getText().toString());
        assertEquals("", ((TextView) labels.getChildAt(1)).getText().toString());

        // With no rownames at all, both labels are still drawn and the seat at row 2 column 2
        // still takes taps.
        AppConfig.productionUrl = TestServer.replying(hall + "}}");
        HallInfoActivity a = seatMap(10030);
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.hall_seat_linenum_parent)).getChildCount());
        assertTrue(seat(a, 1, 1).hasOnClickListeners());
    }

    @Test
    public void buySeatsHoldsThemAndBackReleases() {
        HallInfoActivity map = seatMap(10020);
        map.findViewById(R.id.hall_buy).performClick();
        // Buy with nothing picked is refused with the hall_seat_error toast.
        assertEquals(str(R.string.hall_seat_error), toast());
        // seat 2 alone leaves seat 1 as a lone free seat
        seat(map, 0, 1).performClick();
        map.findViewById(R.id.hall_buy).performClick();
        assertEquals(str(R.string.hall_seat_error2), toast());
        // A refused buy starts no activity.
        assertEquals(null, shadowOf(map).getNextStartedActivity());

        OrderConfirmSeatActivity a = confirmSeats(10021, 0, 0, 1);
        // Holding the seats shows an alert naming the 15-minute hold, and the countdown starts at
        // 15:00.
        assertEquals(str(R.string.order_confirm_seat_tip_format, 15), shadowOf(ShadowAlertDialog.getLatestAlertDialog())
                .getMessage().toString());
        assertEquals(str(R.string.order_confirm_seat_paytimeleft_format, "15:00"), text(a, R.id.order_confirm_zuo_timeleft));
        assertEquals("光影国际影城(朝阳店)", text(a, R.id.order_confirm_zuo_cinema_name));
        assertTrue(text(a, R.id.order_confirm_zuo_movie_name).startsWith("影片："));
        assertTrue(text(a, R.id.order_confirm_zuo_time).endsWith("14:00"));
        assertTrue(text(a, R.id.order_confirm_zuo_seatdesc).matches("(?s)座位：1号厅.*1排1座 1排2座"));
        assertEquals(PHONE, text(a, R.id.order_confirm_zuo_smsphone));
        // 2 x 45 less the 10 yuan gift card the server picks, 12.5 from the balance
        assertEquals("12.5", text(a, R.id.order_confirm_balance));
        assertEquals("67.5", text(a, R.id.order_confirm_price_left));
        // Eight pay-mode rows are listed even though the balance covers part of the cost.
        assertEquals(8, ((ViewGroup) a.findViewById(R.id.order_confirm_mode_list)).getChildCount());
        assertEquals("2张", text(a, R.id.order_confirm_buycount));

        // Back does not finish at once: the screen first releases the hold, then finishes with
        // RESULT_OK.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertTrue(TestServer.waitFor(a::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // the released seats can be held again
        OrderConfirmSeatActivity again = confirmSeats(10021, 0, 0, 1);
        assertTrue(again.reservationId != 0);
    }

    @Test
    public void holdCountdownRunningOutReleasesAndCloses() {
        OrderConfirmSeatActivity a = confirmSeats(10022, 0, 0);
        // Setting the tag to 1 leaves one second on the countdown, as the next two ticks show: the
        // first reads 00:01, the next reads overtime.
        a.timeLeftView.setTag(1);
        settle(1000);
        assertEquals(str(R.string.order_confirm_seat_paytimeleft_format, "00:01"), text(a, R.id.order_confirm_zuo_timeleft));
        settle(1000);
        assertEquals(str(R.string.order_confirm_seat_overtime), text(a, R.id.order_confirm_zuo_timeleft));
        // The result is already set to RESULT_OK when the overtime alert shows, before its button
        // is pressed.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.order_confirm_seat_overtime), shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.idle();
        assertTrue(a.isFinishing());
        // the hold was released: the seat is free again
        assertTrue(seat(seatMap(10022), 0, 0).hasOnClickListeners());
    }

    @Test
    public void dealQuantityStaysInLimitsAndOpensConfirm() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderEditActivity.class)
                .putExtra("extra_deal_id", 1L).putExtra("extra_deal_name", "2D电影票1张")
                .putExtra("extra_deal_price", 35.5f).putExtra("extra_deal_buy_limit", 3);
        OrderEditActivity a = Robolectric.buildActivity(OrderEditActivity.class, i).setup().get();
        EditText count = (EditText) a.findViewById(R.id.order_edit_count);
        // The bound phone is shown masked.
        assertEquals("138****8000", text(a, R.id.deal_edit_phone_num));
        assertEquals("35.5", text(a, R.id.order_edit_balance));
        // The count starts at 2, so the amount left is 2 × 35.5 = 71.
        assertEquals("71", text(a, R.id.order_edit_price_left));
        a.findViewById(R.id.deal_edit_minus).performClick();
        assertEquals("1", count.getText().toString());
        assertEquals("35.5", text(a, R.id.order_edit_price_left));
        // Minus stops at 1; a second tap leaves the count and total unchanged.
        a.findViewById(R.id.deal_edit_minus).performClick();
        assertEquals("1", count.getText().toString());
        // From 1, the first two taps give 2 and 3; the third would pass the limit of 3, so it is
        // refused with a toast.
        for (int n = 0; n < 3; n++) a.findViewById(R.id.order_edit_plus).performClick();
        assertEquals("3", count.getText().toString());
        assertEquals("最大只能购买3单", toast());
        // Clearing the field resets it to 1 with a toast, so the count is never empty or zero.
        count.setText("");
        assertEquals("1", count.getText().toString());
        assertEquals("至少购买一张", toast());
        count.setText("2");
        assertEquals("71", text(a, R.id.order_edit_price_left));
        // Commit passes the deal id, name, price and count on to the deal confirm screen.
        a.findViewById(R.id.order_edit_commit).performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderConfirmTuanActivity.class.getName(), next.getComponent().getClassName());
        OrderConfirmTuanActivity c = openDeal(next);
        assertEquals("2D电影票1张", text(c, R.id.order_confirm_name));
        assertEquals("35.5", text(c, R.id.order_confirm_price));
        assertEquals("2张", text(c, R.id.order_confirm_count));
        assertEquals("71", text(c, R.id.order_confirm_price_total));
        // 71 less the 10 yuan card and the 12.5 balance
        assertEquals("12.5", text(c, R.id.order_confirm_balance));
        // 71 − 10 − 12.5 = 48.5.
        assertEquals("48.5", text(c, R.id.order_confirm_price_left));
        assertEquals(View.VISIBLE, c.findViewById(R.id.order_confirm_giftcard_parent).getVisibility());
        assertEquals("10", text(c, R.id.order_confirm_giftcard_price));
        assertEquals(8, ((ViewGroup) c.findViewById(R.id.order_confirm_mode_list)).getChildCount());
    }

    @Test
    public void dealPayCheckSendsTheExactCost() throws Exception {
        // deal 3 at 19.9 yuan, 3 of them: 59.7, not the float product 59.699997
        AppConfig.productionUrl = TestServer.replying("{\"succ\":1}");
        confirmDeal(3, 19.9f, 3);
        // Padding with & on both ends makes contains match cost as a whole parameter, so a value
        // such as 59.70 or a key such as xcost would not pass; the query itself is the failure
        // message.
        assertTrue(TestServer.ownQuery, ("&" + TestServer.ownQuery + "&").contains("&cost=59.7&"));
    }

    @Test
    public void dealRefusalOffersRetryAndClearingTheCardBringsBackThePayModes() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmTuanActivity.class)
                .putExtra("extra_deal_id", 99L).putExtra("extra_total_price", 20f).putExtra("extra_buy_count", 1);
        OrderConfirmTuanActivity refused = Robolectric.buildActivity(OrderConfirmTuanActivity.class, i).setup().get();
        // The server's refusal message is shown as a toast, and the failure view with its retry
        // appears.
        assertTrue(TestServer.waitFor(() -> "团购不存在".equals(toast())));
        assertNotNull(refused.failedView);
        assertEquals(View.VISIBLE, refused.failedView.getVisibility());

        // 17 less the 5 yuan card is covered by the 12.5 balance; without the card 4.5 is left to pay
        OrderConfirmTuanActivity a = confirmDeal(1, 17f, 1);
        View modes = (View) a.findViewById(R.id.order_confirm_mode_list).getParent();
        // With nothing left to pay, the whole pay-mode section is hidden.
        assertEquals(View.GONE, modes.getVisibility());
        a.findViewById(R.id.order_confirm_giftcard_parent).performClick();
        // Result code 2 from the card picker means no card, as the picker's cancel returns.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 2, null);
        assertEquals("4.5", text(a, R.id.order_confirm_price_left));
        assertEquals(View.VISIBLE, modes.getVisibility());
        assertEquals(8, ((ViewGroup) a.findViewById(R.id.order_confirm_mode_list)).getChildCount());
    }

    @Test
    public void payByWebPageWithGiftCardAndCodeEndsCancelled() {
        OrderConfirmTuanActivity a = confirmDeal(1, 35.5f, 1);
        a.findViewById(R.id.order_confirm_giftcard_parent).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(GiftCardActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is given the currently chosen card and the deal's total, which decide which
        // cards it enables.
        assertEquals(5001L, pick.getLongExtra("extra_total_giftId", 0));
        assertEquals(35.5f, pick.getFloatExtra("extra_total_price", 0), 0.001f);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("extra_result_giftid", 5002L)
                .putExtra("extra_result_gifttext", "5元").putExtra("extra_result_giftvalue", 5f));
        assertEquals("5", text(a, R.id.order_confirm_giftcard_price));
        // Picking the 5-yuan card: 35.5 − 5 − 12.5 = 18.
        assertEquals("18", text(a, R.id.order_confirm_price_left));
        shadowOf(a).receiveResult(pick, 2, null);
        // Clearing the card: 35.5 − 12.5 = 23, and the chosen id goes back to 0.
        assertEquals("23", text(a, R.id.order_confirm_price_left));
        assertEquals(0, a.giftCardId);

        pickMode(a, 0);
        a.findViewById(R.id.order_confirm_commit).performClick();
        // Commit without a check code is refused before any request is sent.
        assertEquals("请输入验证码", toast());
        enterCode(a);
        TextView send = (TextView) a.findViewById(R.id.pay_check_code_send);
        // Sending a code disables the send button for a 10-second countdown; 10.5 s of looper time
        // lets it run out and re-enables the button.
        assertEquals(str(R.string.order_confirm_checkcode_countdown_format, 10), send.getText().toString());
        assertFalse(send.isEnabled());
        settle(10500);
        assertTrue(send.isEnabled());

        Intent web = commit(a);
        assertEquals(OrderPayActivity.class.getName(), web.getComponent().getClassName());
        // Mode 0 is reported under the event name paystyle2 and pays through the OrderPayActivity
        // web page.
        assertEquals("paystyle2", a.payEventName);
        OrderPayActivity page = Robolectric.buildActivity(OrderPayActivity.class, web).setup().get();
        // The pay page loads exactly the URL passed in its intent and has an order id from the
        // submit.
        assertEquals(web.getStringExtra("url"), shadowOf(page.payWebView).getLastLoadedUrl());
        assertTrue(page.orderId != 0);
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        // The canceled result is fed back to the confirm screen as Android would on return, which
        // shows the pay-cancel toast.
        shadowOf(a).receiveResult(web, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(str(R.string.order_pay_cancel), toast());
    }

    @Test
    public void payChannelsAllEndUnpaid() throws Exception {
        OrderConfirmTuanActivity a = confirmDeal(2, 69f, 1);
        enterCode(a);
        // Alipay client: neither wallet nor plugin installed -> install prompt, no order sent; its
        // OK lets the installer read the plugin package, but lets no other app write it
        final Path apk = new File(a.getCacheDir(), "alipay_plugin.apk").toPath();
        Files.write(apk, new byte[] {'P', 'K', 3, 4});
        // Starting owner-only makes it possible to see the install step adding read for others.
        Files.setPosixFilePermissions(apk, PosixFilePermissions.fromString("rw-------"));
        pickMode(a, 1);
        a.findViewById(R.id.order_confirm_commit).performClick();
        // pendingSubmit stays null, so this mode sent no order request.
        assertEquals(null, a.pendingSubmit);
        assertTrue(TestServer.waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && str(R.string.confirm_install).equals(String.valueOf(shadowOf(d).getMessage()));
        }));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Permissions are read inside the wait through perms, which is why perms wraps its checked
        // exception.
        assertTrue(TestServer.waitFor(() -> perms(apk).contains(PosixFilePermission.OTHERS_READ)));
        assertFalse(perms(apk).contains(PosixFilePermission.OTHERS_WRITE));

        // UnionPay: its pay screen answers cancel
        pickMode(a, 6);
        // Mode 6 hands the order to the PayActivity from the com.unionpay.uppay package, whose
        // result is fed straight back.
        Intent union = commit(a);
        assertEquals(PayActivity.class.getName(), union.getComponent().getClassName());
        PayActivity upay = Robolectric.buildActivity(PayActivity.class, union).setup().get();
        shadowOf(a).receiveResult(union, shadowOf(upay).getResultCode(), shadowOf(upay).getResultIntent());
        assertEquals(str(R.string.order_pay_cancel), toast());

        // Lakala: not installed -> its installer download is tried, through the stand-in server as
        // proxy here, which has no such file; nothing is paid
        String host = System.getProperty("http.proxyHost"), port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The HTTP proxy is pointed at the server's own port, so the mode-7 download request goes
        // to it.
        System.setProperty("http.proxyPort", String.valueOf(new java.net.URL(server.url()).getPort()));
        try {
            pickMode(a, 7);
            commit(a);
            final Dialog progress = ShadowDialog.getLatestDialog();
            // The progress dialog's message is read from the platform message view; the wait then
            // requires the dialog to close once the download attempt ends.
            assertEquals("正在检测拉卡拉客户端版本",
                    ((TextView) progress.findViewById(android.R.id.message)).getText().toString());
            assertTrue(TestServer.waitFor(() -> !progress.isShowing()));
        } finally {
            if (host == null) System.clearProperty("http.proxyHost"); else System.setProperty("http.proxyHost", host);
            if (port == null) System.clearProperty("http.proxyPort"); else System.setProperty("http.proxyPort", port);
        }
        // After all three modes the confirm screen is still open, since none reported a payment.
        assertFalse(a.isFinishing());
    }

    @Test
    public void paidAnswerOpensMyOrders() {
        // schedule 9: 28 yuan, below every gift card's minimum, so no card is used up
        OrderConfirmSeatActivity a = confirmSeats(10910, 0, 0);
        enterCode(a);
        // The server reports the next payment for this user as paid.
        server.markPaidNext(PrefsHelper.getUserId(a));
        Intent main = commit(a);
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Tab index 2 opens the my tab, and tab_reload asks it to load its orders again.
        assertEquals(2, main.getIntExtra("tab_index", 0));
        assertTrue(main.getBooleanExtra("tab_reload", false));
        assertEquals(str(R.string.order_pay_sucess), toast());
    }
}
