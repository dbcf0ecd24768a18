/*
 * Checks the cinema screens through Robolectric: the list per movie and per city, its filters and
 * reloads, search, the schedule of one cinema, favourites, login syncing of favourites and the
 * map. setUp grants location permissions, starts the app against a StubServer, saves area 1 and
 * sets a GPS position with a geocoder address, so every list can locate itself before loading. The
 * list helpers unwrap the pull-to-refresh ListView's header adapter and build rows directly, and
 * loaded waits until the fragment has either finished loading or shown its failure view. Schedule
 * tests open CinemaScheduleActivity with a Cinema built from JSON, and a few tests point
 * AppConfig.productionUrl at TestServer.replying to get one fixed reply.
 */
package com.alvatix.movie.activity;

import static com.alvatix.movie.TestServer.pull;
import static com.alvatix.movie.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.TestServer;
import com.alvatix.movie.config.AppConfig;
import com.alvatix.movie.entity.Cinema;
import com.alvatix.movie.server.StubServer;
import com.alvatix.movie.storage.PrefsHelper;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CinemaScreensTest {

    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The poster Gallery reports a selection after its layout, with the selected view, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        app = RuntimeEnvironment.getApplication();
        // Without these grants the screens cannot read the device location, and every list would
        // fail to locate.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // startApp also gives the server the login and favourite endpoints that the later tests
        // call through call().
        server = TestServer.startApp();
        PrefsHelper.saveArea(app, 1, "北京");
        // Default position and address; tests that need another one call setFix or clearFix after
        // this.
        setFix(39.90, 116.40, "北京市东城区东长安街1号");
    }

    private void setFix(double lat, double lng, String addressLine) {
        // The position comes through TestServer, while the address below comes from the shadow
        // geocoder.
        TestServer.deviceFix(LocationManager.GPS_PROVIDER, lat, lng);
        Address address = new Address(Locale.CHINA);
        address.setLocality("北京市");
        address.setAddressLine(0, addressLine);
        // The shadow geocoder answers any lookup with just this one address, which is what the
        // location bar shows.
        shadowOf(LocationClient.getGeocoder(app)).setFromLocation(Collections.singletonList(address));
    }

    private static void clearFix(Application app) {
        // A null last-known GPS location leaves the device without a position, so the list shows
        // error_no_location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
    }

    private CinemaListActivity startList(long movieId) {
        Intent intent = new Intent(app, CinemaListActivity.class);
        // A movie id of 0 means the city-wide list, started without movie extras.
        if (movieId != 0) {
            intent.putExtra("extra_mid", movieId);
            intent.putExtra("extra_movie_name", "星河远航");
        }
        return Robolectric.buildActivity(CinemaListActivity.class, intent).setup().get();
    }

    private static CinemaListFragment fragmentOf(CinemaListActivity activity) {
        // CinemaListActivity hosts its fragment in the container with id 1.
        return (CinemaListFragment) activity.getSupportFragmentManager().findFragmentById(1);
    }

    /**
     * Done means the loading view is gone or the failure view is shown; failView is checked for
     * null first because it may not exist before a failure.
     */
    private static boolean loaded(CinemaListFragment f) {
        return TestServer.waitFor(() -> f.loadingParent.getVisibility() == View.GONE
                || (f.failView != null && f.failView.getVisibility() == View.VISIBLE));
    }

    private static ListAdapter rowsOf(ListView list) {
        // The pull-to-refresh ListView can wrap its adapter with headers; unwrapping keeps indexes
        // and counts on cinema rows only.
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static ListAdapter rowsOf(CinemaListFragment f) {
        return rowsOf(f.listView.getRefreshableView());
    }

    private static View row(CinemaListFragment f, int i) {
        // A null convertView makes the adapter inflate a fresh row, so each call gives a new view
        // bound to item i.
        return rowsOf(f).getView(i, null, f.listView.getRefreshableView());
    }

    private static List<String> names(CinemaListFragment f) {
        List<String> names = new ArrayList<String>();
        // Names in adapter order, which is the order the list shows.
        for (int i = 0; i < rowsOf(f).getCount(); i++) names.add(((Cinema) rowsOf(f).getItem(i)).getName());
        return names;
    }

    /** The per-movie list locates, shows the address and the cinemas, favourites first. */
    @Test
    public void cinemaList_forMovie_showsLocatedAddressAndCinemasFavouriteFirst() {
        // Cinema 3 is starred before the screen starts, so the list sorts it to the top.
        PrefsHelper.addCinemaFavorite(app, "3");
        CinemaListActivity activity = startList(101);
        CinemaListFragment f = fragmentOf(activity);
        assertTrue(loaded(f));

        assertEquals("北京市东城区东长安街1号", f.locationText.getText().toString());
        assertEquals("星河远航", text(activity.getWindow().getDecorView(), R.id.title_name));
        // The per-movie list has three cinemas, where the city-wide list has four.
        assertEquals(3, rowsOf(f).getCount());
        View first = row(f, 0);
        assertEquals("银幕时代影城(东城店)", text(first, R.id.cinema_list_item_name));
        assertEquals("北京市东城区王府井大街100号", text(first, R.id.cinema_list_item_address));
        assertEquals("¥42起", text(first, R.id.cinema_list_item_price));
        assertEquals(View.VISIBLE, first.findViewById(R.id.cinema_list_item_favorite).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.cinema_list_item_tuan).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.cinema_list_item_zuo).getVisibility());
        // Distance is metres or kilometres with at most one decimal, for example 850m or 1.2km,
        // since the exact value depends on the position.
        assertTrue(text(first, R.id.cinema_list_item_distance).matches("\\d+(\\.\\d)?k?m"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.cinema_list_item_numleft).getVisibility());
        // Remaining sessions only show in the per-movie list; the city-wide list hides them.
        assertTrue(text(first, R.id.cinema_list_item_numleft).startsWith("今天"));
        View second = row(f, 1);
        assertEquals(View.GONE, second.findViewById(R.id.cinema_list_item_favorite).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.cinema_list_item_tuan).getVisibility());

        // Tapping a cinema opens its schedule for this movie.
        second.performClick();
        // The schedule receives the movie id and the tapped cinema as a parcel.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CinemaScheduleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101L, next.getLongExtra("extra_mid", 0));
        assertEquals(((Cinema) rowsOf(f).getItem(1)).getCinemaId(),
                ((Cinema) next.getParcelableExtra("extra_cinema")).getCinemaId());
    }

    /** A list screen recreated from its saved state holds its one restored list. */
    @Test
    public void cinemaList_recreatedKeepsOneList() {
        // The controller is kept so the same activity can be recreated from its saved state.
        org.robolectric.android.controller.ActivityController<CinemaListActivity> c =
                Robolectric.buildActivity(CinemaListActivity.class).setup();
        assertTrue(loaded(fragmentOf(c.get())));
        c.recreate();
        assertTrue(loaded(fragmentOf(c.get())));
        // Container 1 holds exactly the title bar and one list, so the recreated screen did not
        // add a second fragment.
        assertEquals(2, ((ViewGroup) c.get().findViewById(1)).getChildCount()); // title bar and list
        assertEquals(4, rowsOf(fragmentOf(c.get())).getCount());
    }

    /** Tab 1 of the main screen lists every cinema of the city; its search button opens the search. */
    @Test
    public void mainTab1_listsEveryCinemaOfTheCity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(android.R.id.tabs)).getChildAt(1).performClick();
        // Tab 1 is registered under tag "1" and holds a CinemaListFragment without a movie.
        CinemaListFragment f = (CinemaListFragment) main.getSupportFragmentManager().findFragmentByTag("1");
        assertTrue(loaded(f));
        // City-wide order, as the server returns it when nothing is starred.
        assertEquals(Arrays.asList("光影国际影城(朝阳店)", "星空电影院(海淀店)", "银幕时代影城(东城店)", "城市之光影院(丰台店)"),
                names(f));

        main.findViewById(R.id.title_func_btn).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(CinemaSearchActivity.class.getName(), search.getComponent().getClassName());
        // The -1 default makes the check fail if the extra is missing, so 0 must really be sent
        // for no movie.
        assertEquals(0L, search.getLongExtra("extra_mid", -1));
        // The search gets the four listed cinemas in this extra to filter locally.
        assertEquals(4, search.getParcelableArrayListExtra("extra_favorite_cinemas").size());
    }

    /** Failures and reloads - no fix, re-locating, retry, pull-to-refresh, an empty city. */
    @Test
    public void cinemaList_failedFixRetryRelocateRefreshAndEmptyCity() {
        clearFix(app);
        CinemaListActivity activity = startList(0);
        CinemaListFragment f = fragmentOf(activity);
        assertTrue(loaded(f));
        // No position means no request at all: the failure view shows the no-location text and the
        // bar reports location_fail.
        assertEquals(app.getString(R.string.error_no_location), text(f.failView, R.id.shared_fail_text));
        assertEquals(app.getString(R.string.location_fail), f.locationText.getText().toString());

        // Retry after a fix is there: all four cinemas of the city.
        setFix(39.98, 116.31, "北京市海淀区中关村大街1号");
        // Retry locates again, now with a position, and loads the city's four cinemas.
        f.failView.findViewById(R.id.shared_fail_retrybtn).performClick();
        assertTrue(TestServer.waitFor(() -> rowsOf(f).getCount() == 4));
        assertEquals(View.GONE, f.failView.getVisibility());
        // Without a movie, rows hide the remaining-sessions field.
        assertEquals(View.GONE, row(f, 0).findViewById(R.id.cinema_list_item_numleft).getVisibility());

        // Tapping the location bar re-locates and updates the address only.
        setFix(39.91, 116.41, "北京市东城区王府井大街1号");
        ((View) f.locationText.getParent()).performClick();
        // Tapping the bar's parent re-locates; only the address text changes.
        assertTrue(TestServer.waitFor(() -> f.locationText.getText().toString().equals("北京市东城区王府井大街1号")));
        // The row count stays four, so re-locating did not reload the list.
        assertEquals(4, rowsOf(f).getCount());

        // Pull-to-refresh in a city without cinemas: the list empties and says so.
        PrefsHelper.saveArea(app, 3, "天津");
        // The refresh reads the saved area again, now id 3, which has no cinemas on the server.
        pull(f.listView);
        // Waits for both the empty list and the end of the refresh spinner.
        assertTrue(TestServer.waitFor(() -> rowsOf(f).getCount() == 0 && !f.listView.isRefreshing()));
        View empty = f.listView.getRefreshableView().getEmptyView();
        // An empty result shows the list's empty view instead of the failure view.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("没有影院数据", ((TextView) empty).getText().toString());
    }

    /** The all / deal / seat radios and the district popup; a reload resets the district. */
    @Test
    public void cinemaList_filtersByRadioAndDistrict_reloadResetsDistrict() {
        CinemaListActivity activity = startList(0);
        CinemaListFragment f = fragmentOf(activity);
        assertTrue(loaded(f));
        assertEquals(4, rowsOf(f).getCount());

        ((View) activity.findViewById(R.id.cinema_filter_hasTuan)).performClick();
        // The deal radio keeps only cinemas that have deals; all restores every row.
        assertEquals(Arrays.asList("光影国际影城(朝阳店)", "星空电影院(海淀店)"), names(f));
        ((View) activity.findViewById(R.id.cinema_filter_all)).performClick();
        assertEquals(4, rowsOf(f).getCount());

        // Tapping the filter bar opens the district popup.
        f.filterBar.performClick();
        assertTrue(f.filterPopup.isShowing());
        ListView areas = (ListView) f.filterPopup.getContentView().findViewById(R.id.cinema_filter_popup_list);
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < areas.getAdapter().getCount(); i++) {
            labels.add(((TextView) areas.getAdapter().getView(i, null, areas)).getText().toString());
        }
        // The first entry is always the reset entry; each district follows with its count, all 1
        // here.
        assertEquals(Arrays.asList("全部", "海淀区 ( 1家 )", "朝阳区 ( 1家 )", "丰台区 ( 1家 )", "东城区 ( 1家 )"), labels);
        View haidian = areas.getAdapter().getView(1, null, areas);
        // Position 1 is the first district; choosing it closes the popup and filters the list to
        // that district.
        areas.performItemClick(haidian, 1, 1);
        assertFalse(f.filterPopup.isShowing());
        // The bar's first child now shows the chosen district instead of the filter label.
        assertEquals("海淀区", ((TextView) f.filterBar.getChildAt(0)).getText().toString());
        assertEquals(Arrays.asList("星空电影院(海淀店)"), names(f));

        // A reload discards the district filter as well as refetching.
        f.reload();
        assertTrue(TestServer.waitFor(() -> rowsOf(f).getCount() == 4));
        assertEquals("筛选", ((TextView) f.filterBar.getChildAt(0)).getText().toString());
        // The tag records the popup area id, the label and the position, here the reset entry at
        // 0.
        assertEquals(R.id.cinema_filter_popup_area + ",全部,0", f.filterBar.getTag());
        assertEquals(0x7f060015, R.id.cinema_filter_popup_area);
    }

    /** The district order: by count, 其他 last whichever side of the comparison it is on. */
    @Test
    public void districtOrder_putsOtherLastFromEitherSide() {
        // LinkedHashMap keeps insertion order, so the starting order of the entries is known.
        Map<String, Integer> counts = new java.util.LinkedHashMap<String, Integer>();
        counts.put("朝阳区", 1);
        counts.put("其他", 5);
        counts.put("海淀区", 3);
        List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(counts.entrySet());
        // Rotating before each sort starts the 其他 entry at each of the three positions.
        for (int i = 0; i < 3; i++) {
            Collections.rotate(entries, 1);
            Collections.sort(entries, new CinemaCountComparator(null));
            // Counts sort descending, 3 before 1, while 其他 goes last despite having the highest
            // count, 5.
            assertEquals("[海淀区=3, 朝阳区=1, 其他=5]", entries.toString());
        }
    }

    /** Search from the title button; history, clear, live filtering, opening a result. */
    @Test
    public void cinemaSearch_filtersHistoryClearAndOpensSchedule() {
        // Six queries are stored; the last added is 东城.
        for (String k : new String[] {"k1", "k2", "k3", "k4", "k5", "东城"}) PrefsHelper.addSearchHistory(app, k);
        CinemaListActivity list = startList(0);
        assertTrue(loaded(fragmentOf(list)));
        list.findViewById(R.id.title_func_btn).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        CinemaSearchActivity s = Robolectric.buildActivity(CinemaSearchActivity.class, open).setup().get();

        assertEquals(app.getString(R.string.cinema_search_title), text(s.getWindow().getDecorView(), R.id.title_name));
        assertEquals(View.VISIBLE, s.historyContainer.getVisibility());
        // History shows only five entries, newest first, so 东城 is at index 0.
        assertEquals(5, s.historyAdapter.getCount());
        assertEquals("东城", s.historyAdapter.getItem(0));
        // With no query the empty view stays hidden, so a blank search never reads as no results.
        assertEquals(View.GONE, s.resultList.getEmptyView().getVisibility());

        // Filtering runs synchronously on each text change, so the counts can be checked right
        // away.
        s.searchEdit.setText("海淀");
        assertEquals(1, s.resultAdapter.getCount());
        assertEquals("星空电影院(海淀店)", s.resultAdapter.getCinema(0).getName());
        assertEquals(View.GONE, s.historyContainer.getVisibility());
        // Matching includes the address: 王府井 is in the address of the Dongcheng cinema seen in the
        // list test.
        s.searchEdit.setText("王府井");
        assertEquals("银幕时代影城(东城店)", s.resultAdapter.getCinema(0).getName());
        // A query matching nothing shows the empty view.
        s.searchEdit.setText("无此影院");
        assertEquals(View.VISIBLE, s.resultList.getEmptyView().getVisibility());

        // Clearing empties the query and shows the history again.
        s.findViewById(R.id.search_clear).performClick();
        assertEquals("", s.searchEdit.getText().toString());
        assertEquals(View.VISIBLE, s.historyContainer.getVisibility());
        assertEquals(View.GONE, s.resultList.getEmptyView().getVisibility());

        ListView history = (ListView) s.findViewById(R.id.search_history_list);
        // Tapping a history entry fills the query, which filters again at once.
        history.performItemClick(s.historyAdapter.getView(0, null, history), 0, 0);
        assertEquals("东城", s.searchEdit.getText().toString());
        assertEquals(1, s.resultAdapter.getCount());

        s.searchEdit.setText("光影");
        // Opening a result starts that cinema's schedule and moves the query to the top of the
        // search history.
        s.resultList.performItemClick(s.resultAdapter.getView(0, null, s.resultList), 0, 1);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(CinemaScheduleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1L, ((Cinema) next.getParcelableExtra("extra_cinema")).getCinemaId());
        assertEquals("光影", PrefsHelper.getSearchHistory(app).get(0));
    }

    /**
     * Builds the Cinema the way the app parses server JSON, so the schedule gets the same fields.
     */
    private CinemaScheduleActivity startSchedule(long cinemaId, long movieId) {
        Cinema cinema = null;
        try {
            // The phone field holds two numbers joined by "|", which become two dialog items; lat
            // 399087 is read as 39.9087, as the map test shows.
            cinema = Cinema.fromJson(new org.json.JSONObject().put("id", cinemaId).put("name", "影院" + cinemaId)
                    .put("addr", "地址" + cinemaId).put("phone", "010-65001234|010-65005678")
                    .put("lat", 399087).put("lng", 1164600).put("hasSeat", 1));
        } catch (org.json.JSONException e) {
            // Wrapped as AssertionError so the helper needs no throws clause.
            throw new AssertionError(e);
        }
        Intent intent = new Intent(app, CinemaScheduleActivity.class);
        intent.putExtra("extra_cinema", cinema);
        intent.putExtra("extra_mid", movieId);
        return Robolectric.buildActivity(CinemaScheduleActivity.class, intent).setup().get();
    }

    private static List<String> dateLabels(CinemaScheduleActivity a) {
        List<String> out = new ArrayList<String>();
        // Date tabs in their on-screen order.
        for (int i = 0; i < a.dateContainer.getChildCount(); i++) {
            out.add(((TextView) a.dateContainer.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /**
     * Formats now plus offset days; for example offset 1 with "MM月dd日" gives tomorrow's month and
     * day.
     */
    private static String day(int offset, String pattern) {
        return new java.text.SimpleDateFormat(pattern, Locale.CHINA)
                .format(new java.util.Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /** Deals, posters, date tabs and sessions, and where each tap leads. */
    @Test
    public void cinemaSchedule_showsDealsMoviesDatesSessionsAndOpensTargets() {
        CinemaScheduleActivity a = startSchedule(1, 102);
        // Both conditions are needed because the date tabs are filled after the loading view
        // hides.
        assertTrue(TestServer.waitFor(() -> a.loadingView.getVisibility() == View.GONE
                && a.dateContainer.getChildCount() == 3));

        assertEquals(1, a.tuanContainer.getChildCount());
        assertEquals(View.VISIBLE, ((View) a.tuanContainer.getParent()).getVisibility());
        assertTrue(text(a.tuanContainer.getChildAt(0), R.id.cinema_schedule_tuan_title).contains("光影国际影城"));
        assertEquals(3, a.posterAdapter.getCount());
        // The selected poster is the requested movie, 102.
        assertEquals("长街少年", text(a.scheduleView, R.id.cinema_schedule_movie_name));
        // The selected date tab shows its date while the others read 明天 and 后天.
        assertEquals(Arrays.asList(day(0, "MM月dd日"), "明天", "后天"), dateLabels(a));

        ViewGroup days = (ViewGroup) a.findViewById(R.id.cinema_schedule_day_parent);
        a.dateContainer.getChildAt(1).performClick();
        // After tapping tab 1, tab 0 becomes 今天 and tab 1 shows its date, so only the selected tab
        // carries a date.
        assertEquals(Arrays.asList("今天", day(1, "MM月dd日"), "后天"), dateLabels(a));
        View session = days.getChildAt(0);
        assertEquals("11:00", text(session, R.id.cinema_schedule_day_time_start));
        assertEquals("国语2D", text(session, R.id.cinema_schedule_day_feature));
        assertEquals("2号厅", text(session, R.id.cinema_schedule_day_room));
        assertEquals("35", text(session, R.id.cinema_schedule_day_price));
        assertEquals("70元", text(session, R.id.cinema_schedule_day_marketprice));
        // The buy button opens the seat map for session 10110 with the movie and cinema names.
        session.findViewById(R.id.cinema_schedule_day_buyseat).performClick();
        Intent hall = shadowOf(a).getNextStartedActivity();
        assertEquals(HallInfoActivity.class.getName(), hall.getComponent().getClassName());
        assertEquals(10110L, hall.getLongExtra("extra_planid", 0));
        assertEquals("长街少年", hall.getStringExtra("extra_movie_name"));
        assertEquals("影院1", hall.getStringExtra("extra_cinema_name"));

        // Another poster shows that movie on the selected day.
        a.posterGallery.setSelection(0);
        // The Gallery reports the new selection after layout, so the schedule updates
        // asynchronously.
        assertTrue(TestServer.waitFor(() -> "星河远航".equals(text(a.scheduleView, R.id.cinema_schedule_movie_name))));
        // Changing the movie keeps the selected day.
        assertEquals(Arrays.asList("今天", day(1, "MM月dd日"), "后天"), dateLabels(a));
        assertEquals("10:30", text(days.getChildAt(0), R.id.cinema_schedule_day_time_start));

        a.findViewById(R.id.cinema_schedule_movie_info).performClick();
        Intent movie = shadowOf(a).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), movie.getComponent().getClassName());
        // Poster 0 is movie 101, and the info link opens its detail.
        assertEquals(101L, movie.getLongExtra("extra_movie_id", 0));

        a.tuanContainer.getChildAt(0).performClick();
        Intent deal = shadowOf(a).getNextStartedActivity();
        assertEquals(DealDetailActivity.class.getName(), deal.getComponent().getClassName());
        assertEquals(1L, deal.getLongExtra("extra_deal_id", 0));
        // A deal opened from the schedule carries no order.
        assertFalse(deal.hasExtra("extra_order"));

        a.findViewById(R.id.cinema_schedule_phone).performClick();
        // The two numbers joined by "|" appear as two choices.
        assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);

        a.findViewById(R.id.cinema_schedule_loction).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), map.getComponent().getClassName());
        // The display-name extra is read under the key exactly as spelled here.
        assertEquals("影院1", map.getStringExtra("exatra_dispaly_name"));
    }

    /** A failed load (and a failed pull-to-refresh) shows the retry view and stops spinning. */
    @Test
    public void cinemaSchedule_failedRefreshStopsSpinningAndShowsRetry() {
        // Cinema 999 makes the server fail the schedule request.
        CinemaScheduleActivity a = startSchedule(999, 0);
        assertTrue(TestServer.waitFor(() -> a.failedView != null && a.failedView.getVisibility() == View.VISIBLE));
        // Hidden by hand so the wait below only passes once the failed refresh shows it again.
        a.failedView.setVisibility(View.GONE);
        pull(a.scrollView);
        // The pull starts refreshing at once.
        assertTrue(a.scrollView.isRefreshing());
        assertTrue(TestServer.waitFor(() -> a.failedView.getVisibility() == View.VISIBLE));
        // A failed refresh must stop the spinner as well as show the retry view.
        assertFalse(a.scrollView.isRefreshing());
    }

    /** A movie with no sessions yet (an empty dates object) shows without date tabs. */
    @Test
    public void cinemaSchedule_movieWithoutDatesShowsNoDateTabs() throws Exception {
        // Every request now gets this one reply; its movie has an empty dates object.
        AppConfig.productionUrl = TestServer.replying("{\"succ\":1,\"deallist\":[],\"telecines\":[{\"id\":104,"
                + "\"name\":\"深海回声\",\"img\":\"\",\"rating\":\"0\",\"dates\":{}}]}");
        CinemaScheduleActivity a = startSchedule(1, 104);
        assertTrue(TestServer.waitFor(() -> a.loadingView.getVisibility() == View.GONE));
        assertEquals("深海回声", text(a.scheduleView, R.id.cinema_schedule_movie_name));
        // An empty dates object gives no date tabs instead of an error.
        assertEquals(0, a.dateContainer.getChildCount());
    }

    /** The star logged in (server add/remove, its msg toasted) and logged out (kept locally). */
    @Test
    public void favouriteStar_loggedInUsesServer_loggedOutKeepsLocally_listReflectsIt() throws Exception {
        // Logged in, the star goes through the server and toasts the server's message.
        TestServer.signIn("test");
        CinemaScheduleActivity a = startSchedule(2, 0);
        View star = a.findViewById(R.id.title_func_btn);
        star.performClick();
        assertTrue(TestServer.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        // The server-side favourite is mirrored into local preferences.
        assertEquals(Arrays.asList("2"), PrefsHelper.getCinemaFavorites(app));
        star.performClick();
        assertTrue(TestServer.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast())));
        // Removing the last favourite leaves no stored list, so this reads null, not an empty
        // list.
        assertNull(PrefsHelper.getCinemaFavorites(app));

        // Logged out, the star only changes local preferences.
        PrefsHelper.clearUser(app);
        CinemaListActivity list = startList(0);
        CinemaListFragment f = fragmentOf(list);
        assertTrue(loaded(f));
        assertEquals("光影国际影城(朝阳店)", names(f).get(0));
        // Row 3 is the last cinema in city order, 城市之光影院(丰台店).
        row(f, 3).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        CinemaScheduleActivity b = Robolectric.buildActivity(CinemaScheduleActivity.class, open).setup().get();
        b.findViewById(R.id.title_func_btn).performClick();
        assertEquals(app.getString(R.string.cinema_favorite_success), ShadowToast.getTextOfLatestToast());
        // The schedule sets RESULT_OK so the list knows favourites changed.
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
        // On that result the list re-sorts, moving the newly starred cinema to the top with its
        // star shown.
        assertEquals("城市之光影院(丰台店)", names(f).get(0));
        assertEquals(View.VISIBLE, row(f, 0).findViewById(R.id.cinema_list_item_favorite).getVisibility());
    }

    private org.json.JSONObject call(String pathAndQuery) throws Exception {
        // Plain GET against the test server, used to reach endpoints directly without the app.
        java.net.URLConnection c = new java.net.URL(server.url() + pathAndQuery).openConnection();
        try (java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            // "\A" reads the whole body; an empty body makes next() throw, which fails the test.
            return new org.json.JSONObject(in.useDelimiter("\\A").next());
        }
    }

    private boolean serverKeeps(String... ids) {
        try {
            String ids0 = call("cinema/allFavoriteList?userid=" + PrefsHelper.getUserId(app) + "&ticket="
                    + java.net.URLEncoder.encode(PrefsHelper.getUserTicket(app), "UTF-8"))
                    .getJSONArray("cinemaIds").toString();
            // Checks each id appears quoted in the returned cinemaIds array text.
            for (String id : ids) if (!ids0.contains("\"" + id + "\"")) return false;
            return true;
        } catch (Exception e) {
            // Any failure becomes an AssertionError, so the polling condition fails the test
            // instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    /** A login merges the local favourites with the server's, both ways. */
    @Test
    public void login_syncsLocalFavouritesWithServer() throws Exception {
        // Cinema 7 was starred on another device, cinema 3 on this one while logged out.
        String otherTicket = server.signIn("test").getString("ticket");
        // Stores cinema 7 on the server with the other ticket, as another device would.
        call("cinema/favoriteList?userid=10001&cinemaids=7&ticket=" + java.net.URLEncoder.encode(otherTicket, "UTF-8"));
        PrefsHelper.addCinemaFavorite(app, "3");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_uname)).setText("test");
        ((TextView) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_login).performClick();
        // After login, local favourites hold both the local 3 and the server's 7.
        assertTrue(TestServer.waitFor(() -> login.isFinishing()
                && PrefsHelper.getCinemaFavorites(app).containsAll(Arrays.asList("3", "7"))));
        // The merge also goes the other way, sending 3 to the server.
        assertTrue(TestServer.waitFor(() -> serverKeeps("3", "7")));
    }

    /** A favourites answer without its list (none on the server) keeps the local ones. */
    @Test
    public void login_favouritesAnswerWithoutListKeepsLocalOnes() throws Exception {
        PrefsHelper.addCinemaFavorite(app, "3");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.login_uname)).setText("test");
        ((TextView) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_login).performClick();
        // the login has gone to the stand-in; the favourites list is asked of a server that omits it
        AppConfig.productionUrl = TestServer.replying("{\"succ\":1}");
        // Waits until the login has finished and TestServer.ownQuery has been set.
        assertTrue(TestServer.waitFor(() -> login.isFinishing() && TestServer.ownQuery != null));
        // Flushes the favourites reply so its handling has run before the check.
        TestServer.idle();
        // A reply without a cinema list leaves the local favourites as they were.
        assertEquals(Arrays.asList("3"), PrefsHelper.getCinemaFavorites(app));
    }

    /** The map is centred on the place at zoom 14 with its marker; a POI tap toasts and moves. */
    @Test
    public void map_centresOnPlaceAndMovesToTappedPoi() {
        CinemaScheduleActivity s = startSchedule(1, 0);
        s.findViewById(R.id.cinema_schedule_loction).performClick();
        Intent open = shadowOf(s).getNextStartedActivity();
        LocationActivity a = Robolectric.buildActivity(LocationActivity.class, open).setup().get();

        assertEquals("影院1", text(a.getWindow().getDecorView(), R.id.title_name));
        MapView map = (MapView) a.findViewById(R.id.bmapView);
        // The map opens at zoom 14.
        assertEquals(14, map.getZoomLevel());
        // lat 399087 in the cinema JSON means 39.9087, giving 39908700 in E6 units.
        assertEquals((int) (39.9087 * 1E6), map.getMapCenter().getLatitudeE6());
        assertEquals((int) (116.46 * 1E6), map.getMapCenter().getLongitudeE6());
        // The only overlay is the place marker.
        assertEquals(1, map.getOverlays().size());

        MapPoi poi = new MapPoi();
        poi.strText = "王府井";
        poi.geoPt = new GeoPoint(39915000, 116410000);
        // A POI tap toasts the POI's text and moves the centre to its point.
        a.mapListener.onClickMapPoi(poi);
        assertEquals("王府井", ShadowToast.getTextOfLatestToast());
        assertEquals(39915000, map.getMapCenter().getLatitudeE6());
    }
}
