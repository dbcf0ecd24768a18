/*
 * Drives the app's start flow under Robolectric: the splash's routing and relogin, the guide
 * pager, the city picker with its index bar, search and located row, and the main screen's tabs,
 * title bar and back key. Each test builds activities with Robolectric.buildActivity and checks
 * the intent an activity started through its shadow, without launching it, so hops between screens
 * are asserted and then rebuilt by hand where a test goes on. State passes between activities only
 * through shared preferences (PrefsHelper and the "com.alvatix.prefs" file) and what TestServer
 * serves. Asynchronous loads are awaited through TestServer.waitFor and TestServer.idle, and the
 * splash delay is run by idling the main looper for three seconds.
 */
package com.alvatix.movie.activity;

import static com.alvatix.movie.TestServer.signIn;
import static com.alvatix.movie.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.TestServer;
import com.alvatix.movie.entity.UserAccount;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.thirdparty.AlphabetIndexerBar;
import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Splash, guide, city picker and the main screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * Application from Robolectric, used for preferences, resources and building intents.
     */
    private Context app;

    /**
     * Runs before every test: takes the application and calls TestServer.startApp, so each test
     * begins from what that call sets up.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.startApp();
    }

    // ---- helpers

    private void notFirstRun() {
        // Makes the splash route as on a later launch, not to the guide; commit writes
        // synchronously, so the flag is in place before the activity is built.
        app.getSharedPreferences("com.alvatix.prefs", Context.MODE_PRIVATE).edit().putBoolean("first", false).commit();
    }

    /**
     * Makes the next location attempt resolve to city: the shadow geocoder answers with one
     * Address whose locality is the given name, and a network fix is fed in for a request to
     * receive. Names carry the 市 suffix ("上海市") while the screens show "上海", so the app drops it.
     */
    private void locateAt(String city) {
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        shadowOf(LocationClient.getGeocoder(app)).setFromLocation(Collections.singletonList(address));
        TestServer.deviceFix(LocationManager.NETWORK_PROVIDER, 30.27, 120.15);
    }

    /**
     * Returns the non-empty texts of visible TextViews under view in depth-first layout order, so
     * assertions compare what is actually on screen in order.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view stops the walk, so none of its children are collected even if
        // they are marked visible themselves.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Class name of the next intent the activity started, or null if none; getNextStartedActivity
     * takes it off the shadow's queue, so a second call sees the one after.
     */
    private static String nextClass(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Builds and resumes the picker with the given intent and waits until the list has more than
     * one child row, that is until city data is loaded and shown.
     */
    private static SelectCityActivity picker(Intent intent) {
        final SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        TestServer.waitFor(() -> ((ExpandableListView) activity.findViewById(R.id.areas_list)).getChildCount() > 1);
        return activity;
    }

    /** Taps the visible list row showing the city name, as a finger on the row would. */
    private static void tapCity(Activity activity, String name) {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.areas_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = (TextView) row.findViewById(android.R.id.text1);
            if (label != null && name.equals(label.getText().toString())) {
                // Child index i counts from the first visible row, so the adapter position adds
                // getFirstVisiblePosition; with that position and its id, performItemClick reaches
                // the list's click listener.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // The failure lists what the list showed, so a wrong name or unloaded list is visible in
        // the message.
        throw new AssertionError(name + " not shown in " + texts(list));
    }

    /**
     * Idles first so a pending jump has scrolled, maps the top row's flat position to a packed
     * expandable position, and returns the group object of that row, which is the header label
     * such as "H" or "热门城市".
     */
    private static String firstVisibleGroup(ExpandableListView list) {
        TestServer.idle();
        long packed = list.getExpandableListPosition(list.getFirstVisiblePosition());
        return (String) list.getExpandableListAdapter().getGroup(ExpandableListView.getPackedPositionGroup(packed));
    }

    /**
     * setup runs the activity through create, start and resume; idling then lets posted work and
     * fragment transactions finish before any assertion.
     */
    private static MainActivity main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.idle();
        return activity;
    }

    private static void clickTab(MainActivity activity, int index) {
        ((TabWidget) activity.findViewById(android.R.id.tabs)).getChildAt(index).performClick();
        // Lets the tab's fragment switch and title bar change complete; per the tests, 0 is
        // movies, 1 cinemas and 2 login or mine.
        TestServer.idle();
    }

    // ---- one test a job

    @Test
    public void splashReloginsByTicketThenOpensMainAfterThreeSeconds() throws Exception {
        // Saved area plus the not-first flag is the path to MainActivity; the stored user gets a
        // name unlike the server's, so a finished relogin shows as the name turning into "test".
        notFirstRun();
        PrefsHelper.saveArea(app, 1, "北京");
        UserAccount account = signIn("test");
        account.setName("旧名字");
        PrefsHelper.saveUser(app, account);

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(TestServer.waitFor(() -> "test".equals(PrefsHelper.getUser(app).getName())));
        // The relogin has completed but nothing is started yet: the hop to main waits for the
        // delay.
        assertNull(nextClass(launch));

        // Advances the main looper clock by three seconds so the delayed hop runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), nextClass(launch));
        assertTrue(launch.isFinishing());
        // The splash initialised ImageLoader on its way to main.
        assertTrue(ImageLoader.getInstance().isInited());
    }

    @Test
    public void guideShowsFourPagesAndDraggingPastTheLastOpensTheForwardClass() {
        // GuideActivity starts the class named in this extra once the user drags past its last
        // page.
        Intent intent = new Intent(app, GuideActivity.class).putExtra("extra_forword_class", SelectCityActivity.class.getName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        TestServer.idle();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(guide.findViewById(R.id.guide_indicator) instanceof CirclePageIndicator);

        // Jumps to the last page, index 3 of 4, without animation; being there alone starts
        // nothing.
        pager.setCurrentItem(3, false);
        TestServer.idle();
        assertNull(nextClass(guide));
        long t = SystemClock.uptimeMillis();
        // A leftward drag of 150 px in 40 ms (down at x 250, moves to 200 then 100) past the last
        // page; the guide reacts during the moves, with no UP event sent.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 200, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 200, 0));
        assertEquals(SelectCityActivity.class.getName(), nextClass(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void cityPickerListsHotCitiesFirstAndTheTappedCityIsSavedAndOpensMain() {
        SelectCityActivity activity = picker(new Intent(app, SelectCityActivity.class));
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.areas_list);
        List<String> groups = new ArrayList<String>();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            groups.add((String) list.getExpandableListAdapter().getGroup(i));
        }
        // Hot cities come first, then only the letters that have cities, in alphabetical order.
        assertEquals("[热门城市, B, C, G, H, N, S, T, W, X]", groups.toString());
        // The hot group is expanded: its header is followed by its four cities.
        assertEquals("[热门城市, 北京, 上海, 广州, 深圳]", texts(list).subList(0, 5).toString());
        assertEquals(View.GONE, activity.findViewById(R.id.title_back).getVisibility());
        assertEquals("选择城市", text(activity, R.id.title_name));

        // Opened directly, a tap saves the city's id and name, sets RESULT_OK, starts main and
        // finishes.
        tapCity(activity, "上海");
        assertEquals(2, PrefsHelper.getAreaId(app));
        assertEquals("上海", PrefsHelper.getAreaName(app));
        assertEquals(MainActivity.class.getName(), nextClass(activity));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cityChosenFromMainComesBackAndTheCinemaTabReloadsForIt() {
        // The saved city and the fix agree, so no change-city dialog interrupts main.
        PrefsHelper.saveArea(app, 1, "北京");
        locateAt("北京市");
        MainActivity main = main();
        clickTab(main, 1);
        // The cinema tab loads cinemas for the saved city; "朝阳店" is one the server lists for it.
        assertTrue(TestServer.waitFor(() -> texts(main.findViewById(R.id.main_content)).toString().contains("朝阳店")));

        main.findViewById(R.id.title_city_parent).performClick();
        // The title's city opens the picker for a result with request code 0; reading locate with
        // a default of true makes the next assertion fail if the extra is missing.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        Intent request = started.intent;
        assertEquals(SelectCityActivity.class.getName(), request.getComponent().getClassName());
        assertFalse(request.getBooleanExtra("locate", true));
        // Drops the picker intent still queued on main, so later checks on main start empty.
        shadowOf(main).clearNextStartedActivities();
        SelectCityActivity activity = picker(request);
        // The located row shows "我在: " and the city from the fix with 市 dropped.
        assertEquals("我在: 北京", text(activity, R.id.located_city_text));
        tapCity(activity, "上海");
        // Opened for a result, the picker only sets RESULT_OK and starts nothing.
        assertNull(nextClass(activity));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The result carries no data, so main can only take the new city from the saved
        // preferences; the title then changes and the cinema tab reloads with Shanghai's "浦东店".
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals("上海", text(main, R.id.title_city_name));
        assertTrue(TestServer.waitFor(() -> texts(main.findViewById(R.id.main_content)).toString().contains("浦东店")));
    }

    @Test
    public void indexerBarJumpsToALettersGroupAndSearchFiltersByPinyinOrName() {
        SelectCityActivity activity = picker(new Intent(app, SelectCityActivity.class));
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.areas_list);
        AlphabetIndexerBar bar = (AlphabetIndexerBar) activity.findViewById(R.id.indexerBar);
        // The bar has 4 dp padding top and bottom and 27 equal slots, the icon then A to Z.
        // Example: a 548 px bar at density 2 gives pad 8 and letterHeight (548 − 16) / 27 ≈ 19.7,
        // so H's centre is at 8 + 8.5 × 19.7 ≈ 175 px.
        float pad = 4 * app.getResources().getDisplayMetrics().density;
        float letterHeight = (bar.getHeight() - 2 * pad) / 27;
        long t = SystemClock.uptimeMillis();
        // the icon takes the first slot, then A..Z: H is slot 8
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, pad + 8.5f * letterHeight, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, pad + 8.5f * letterHeight, 0));
        // The jump puts H's group header in the top row.
        assertEquals("H", firstVisibleGroup(list));
        // One pixel below the top padding is slot 0, the icon, which jumps back to the hot cities;
        // a DOWN alone is enough.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_DOWN, 5, pad + 1, 0));
        assertEquals("热门城市", firstVisibleGroup(list));

        EditText search = (EditText) activity.findViewById(R.id.search_edit);
        // Results come under one "搜索城市" header; "hz" brings up 深圳 as well as 杭州, so matching is
        // looser than exact initials.
        search.setText("hz");
        TestServer.idle();
        assertEquals("[搜索城市, 杭州, 深圳]", texts(list).toString());
        search.setText("州");
        TestServer.idle();
        // A Chinese character matches every name containing it.
        assertEquals("[搜索城市, 杭州, 苏州, 广州]", texts(list).toString());
        search.setText("");
        TestServer.idle();
        // Clearing the search restores all ten groups.
        assertEquals(10, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void locatedRowOffersTheLocatedCityAndRetryLocatesAgain() {
        SelectCityActivity activity = picker(new Intent(app, SelectCityActivity.class));
        // With no location prepared the attempt fails: the retry button appears and the row reads
        // "定位失败".
        assertTrue(TestServer.waitFor(() -> activity.findViewById(R.id.located_city_retry).getVisibility() == View.VISIBLE));
        assertEquals("定位失败", text(activity, R.id.located_city_text));

        // Prepares a Hangzhou fix so that the retry succeeds.
        locateAt("杭州市");
        activity.findViewById(R.id.located_city_retry).performClick();
        assertTrue(TestServer.waitFor(() -> "我在: 杭州".equals(text(activity, R.id.located_city_text))));
        // After a successful locate the retry button is gone again.
        assertEquals(View.GONE, activity.findViewById(R.id.located_city_retry).getVisibility());
        activity.findViewById(R.id.located_city).performClick();
        // Tapping the located row saves that city, id 6, and opens main as a direct pick does.
        assertEquals(6, PrefsHelper.getAreaId(app));
        assertEquals(MainActivity.class.getName(), nextClass(activity));
    }

    @Test
    public void mainTabsKeepTheirFragmentsAndSwitchTheTitleBar() throws Exception {
        PrefsHelper.saveArea(app, 1, "北京");
        MainActivity main = main();
        assertEquals("北京", text(main, R.id.title_city_name));
        // Tab fragments are tagged with their tab index as a string.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("0") instanceof MovieListFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.title_city_parent).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.title_func_btn).getVisibility());
        // Kept to prove later that returning to tab 0 reuses this instance.
        Fragment movies = main.getSupportFragmentManager().findFragmentByTag("0");

        clickTab(main, 1);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("1") instanceof CinemaListFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.title_city_parent).getVisibility());
        // The cinema tab shows both the city picker and the function button; the movie tab shows
        // only the city.
        assertEquals(View.VISIBLE, main.findViewById(R.id.title_func_btn).getVisibility());

        clickTab(main, 2);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2") instanceof LoginFragment);
        assertEquals(View.GONE, main.findViewById(R.id.title_city_parent).getVisibility());
        // The login tab hides the city picker and titles itself "登录".
        assertEquals("登录", text(main, R.id.title_name));

        clickTab(main, 0);
        // assertSame proves the movie fragment was kept, not recreated, across switches.
        assertSame(movies, main.getSupportFragmentManager().findFragmentByTag("0"));
        assertTrue(movies.isVisible());
        assertTrue(((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(0).isSelected());

        // with a user tab 2 is "mine"; settings answering 100 (logged out) turns it back to login
        signIn("test");
        // A fresh main is built after signing in, so tab 2 is made as MyFragment.
        MainActivity mine = main();
        clickTab(mine, 2);
        assertTrue(mine.getSupportFragmentManager().findFragmentByTag("2") instanceof MyFragment);
        assertEquals("我的", text(mine, R.id.title_name));
        mine.findViewById(R.id.title_func_btn).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(mine).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        // The title function button on the mine tab opens settings with request code 1.
        assertEquals(1, settings.requestCode);
        // The user is cleared before the result arrives, so the preferences agree with logged-out
        // code 100.
        PrefsHelper.clearUser(app);
        shadowOf(mine).receiveResult(settings.intent, 100, null);
        TestServer.idle();
        assertTrue(mine.getSupportFragmentManager().findFragmentByTag("2") instanceof LoginFragment);
    }

    @Test
    public void backGoesToTheFirstTabThenAsksAndExits() {
        PrefsHelper.saveArea(app, 1, "北京");
        MainActivity main = main();
        clickTab(main, 2);
        // Back on a tab other than the first selects tab 0 and asks nothing.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestServer.idle();
        assertTrue(((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(0).isSelected());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Back on tab 0 asks before exiting.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idle();
        assertTrue(main.isFinishing());
        // Confirming finishes main and ImageLoader is no longer initialised.
        assertFalse(ImageLoader.getInstance().isInited());
    }

    @Test
    public void firstLocationFixInAnotherListedCityOffersTheChangeElseSaysNotOpen() {
        PrefsHelper.saveArea(app, 1, "北京");
        locateAt("上海市");
        MainActivity main = main();
        // A fix in a listed city other than the saved one brings up a dialog offering the change.
        assertTrue(TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到您所在地为 上海，是否更换城市？", shadowOf(dialog).getMessage().toString());
        // In this dialog the negative button makes the change: title and saved id become
        // Shanghai's.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestServer.idle();
        assertEquals("上海", text(main, R.id.title_city_name));
        assertEquals(2, PrefsHelper.getAreaId(app));

        // Lhasa is not in the list, so a new main shows the "not open" toast instead of a dialog.
        locateAt("拉萨市");
        main();
        assertTrue(TestServer.waitFor(() -> "您所在的城市暂未开通".equals(ShadowToast.getTextOfLatestToast())));
    }

    // ---- rules and error paths the jobs rest on

    @Test
    public void splashRoutesByFirstRunAndSavedCityAndAStaleTicketClearsTheUser() throws Exception {
        // The stale ticket makes the relogin fail, and the saved user is then cleared.
        UserAccount account = signIn("test");
        account.setTicket("stale");
        PrefsHelper.saveUser(app, account);
        LaunchActivity first = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(TestServer.waitFor(() -> PrefsHelper.getUser(app) == null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // No not-first flag and no saved area: the first launch goes to the guide, which will
        // forward to the picker.
        Intent guide = shadowOf(first).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(SelectCityActivity.class.getName(), guide.getStringExtra("extra_forword_class"));

        // The second launch skips the guide and goes to the picker, so the first launch recorded
        // that it had run, and with no area saved the picker comes next.
        LaunchActivity second = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(SelectCityActivity.class.getName(), nextClass(second));

        // leaving the splash before the 3 s are up opens nothing
        ActivityController<LaunchActivity> left = Robolectric.buildActivity(LaunchActivity.class).setup();
        // Destroying the splash before the delay ends cancels the pending hop.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(nextClass(left.get()));
    }

    @Test
    public void aLocatedCityOutsideTheListIsNotOfferedAndRepeatedLettersStillMatch() {
        locateAt("拉萨市");
        SelectCityActivity activity = picker(new Intent(app, SelectCityActivity.class));
        // Waits until the progress indicator is gone, meaning the locate attempt finished.
        assertTrue(TestServer.waitFor(() -> activity.findViewById(R.id.located_progess).getVisibility() == View.GONE));
        assertEquals("定位失败", text(activity, R.id.located_city_text));
        // A located city outside the list counts as a failure: the row reads "定位失败" and cannot be
        // clicked.
        assertFalse(activity.findViewById(R.id.located_city).isClickable());

        ((EditText) activity.findViewById(R.id.search_edit)).setText("hzh");
        // "hzh", repeating h, still finds the same two cities as "hz".
        TestServer.idle();
        assertEquals("[搜索城市, 杭州, 深圳]", texts(activity.findViewById(R.id.areas_list)).toString());
    }
}
