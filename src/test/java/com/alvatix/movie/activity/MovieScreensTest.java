/*
 * Drives the movie tab inside MainActivity, MovieDetailActivity, MovieStillActivity and
 * MovieCommentActivity through Robolectric against a local test server, checking rendered values
 * and the intents each tap starts. openMovieTab and openDetail wait until loading ends. create and
 * start rebuild the next screen from a parcelled copy of the intent the previous screen started,
 * so its extras are checked after the same round trip as in the app. settle replaces a plain wait
 * wherever animations or delayed posts on the paused main looper must run. Two tests point
 * AppConfig.productionUrl at a failing path to reach the retry views, and put it back before
 * retrying.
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
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.TestServer;
import com.alvatix.movie.config.AppConfig;
import com.alvatix.movie.storage.PrefsHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Movie tab, movie detail, stills and comments against the stand-in server (city 1 shows movies
 * 101-105; movie 101 has 6 stills and 2 hot comments; comments are written on movie 102 only, as the
 * server keeps them between tests).
 */
@RunWith(RobolectricTestRunner.class)
public class MovieScreensTest {

    @Before
    public void setUp() {
        // Saving area 1 makes the tab and the details load city 1's movies. One test switches to
        // city 3 itself.
        TestServer.start();
        PrefsHelper.saveArea(RuntimeEnvironment.getApplication(), 1, "北京");
    }

    /** Waits like TestServer.waitFor, letting the main looper's clock run so animations finish. */
    private static boolean settle(BooleanSupplier condition) {
        // Each poll advances the main looper's clock by 50 ms before checking. Without this,
        // posted delays and animations would never run while the looper is paused.
        return TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** Pulls the view down with the finger and waits until the reload it starts has come back. */
    private static void pullToRefresh(PullToRefreshBase<?> ptr) {
        // All events share one timestamp. The finger goes down at y 50, moves in 40 px steps from
        // 80 to 600 (14 moves) and lifts at 600, which is far enough to start a refresh.
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 80; y <= 600; y += 40) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        // Checking right after the lift shows the pull passed the refresh threshold, before
        // waiting for the reload to end.
        assertTrue(ptr.isRefreshing());
        assertTrue(settle(() -> !ptr.isRefreshing()));
    }

    private static MovieListFragment movieTab(MainActivity main) {
        // The movie tab's fragment is registered under the tag "0".
        return (MovieListFragment) main.getSupportFragmentManager().findFragmentByTag("0");
    }

    private static View page(MovieListFragment f, int index) {
        // Pages are the pager's laid-out children: 0 is the showing list and 1 is the coming-soon
        // list.
        return f.pager.getChildAt(index);
    }

    private static ListView list(View page) {
        return ((PullToRefreshListView) page.findViewById(R.id.moviepage_list)).getRefreshableView();
    }

    /** The row of the laid-out list whose name reads name, or null. */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(R.id.movielist_item_name);
            if (t != null && name.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean loaded(View page) {
        // A page that does not exist yet counts as not loaded, so waits can start before the pager
        // has made its pages.
        return page != null && page.findViewById(R.id.shared_loading_parent).getVisibility() == View.GONE;
    }

    private static MovieListFragment openMovieTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final MovieListFragment f = movieTab(main);
        // Both pages are awaited because several tests move between them right away.
        assertTrue(settle(() -> loaded(page(f, 0)) && loaded(page(f, 1))));
        return f;
    }

    /**
     * Status 1 is used for showing movies and 3 for coming ones, the same values the list puts in
     * its intents. failView only becomes non-null once a load has failed.
     */
    private static MovieDetailActivity openDetail(long mid, String name, int status) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class)
                .putExtra("extra_movie_id", mid).putExtra("extra_movie_name", name).putExtra("extra_movie_status", status);
        final MovieDetailActivity a = Robolectric.buildActivity(MovieDetailActivity.class, i).setup().get();
        assertTrue(settle(() -> a.loadingView.getVisibility() == View.GONE || a.failView != null));
        return a;
    }

    /** Creates the activity from a parcelled copy of the intent, as the hop between screens does. */
    private static <T extends Activity> ActivityController<T> create(Intent next, Class<T> type) {
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The read position is rewound to 0 before the copy is read, and the parcel is recycled
        // once the copy exists.
        Parcel p = Parcel.obtain();
        next.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        // Only create has run, so a caller can inspect the screen before start triggers any
        // loading.
        return Robolectric.buildActivity(type, copy).create();
    }

    private static <T extends Activity> T start(Intent next, Class<T> type) {
        // Runs the rest of the lifecycle so the screen is resumed and visible, ready for touches
        // and layout checks.
        return create(next, type).start().postCreate(null).resume().visible().get();
    }

    private static <T extends Activity> T startNext(Activity from, Class<T> type) {
        return start(shadowOf(from).getNextStartedActivity(), type);
    }

    @Test
    public void movieTabShowsBothPagesSwitchesAndOpensTheDetail() {
        MovieListFragment f = openMovieTab();
        ListView showing = list(page(f, 0));
        View row = row(showing, "星河远航");
        assertNotNull(row);
        assertEquals("8.6", ((TextView) row.findViewById(R.id.movielist_item_rating)).getText().toString());
        assertEquals("张明, 李佳, 王小川", ((TextView) row.findViewById(R.id.movielist_item_actor)).getText().toString());
        assertEquals("128分钟", ((TextView) row.findViewById(R.id.movielist_item_duration)).getText().toString());
        // cinemas 1, 2 and 3 of city 1 show it, 3 + 3 + 1 times a day
        assertEquals(str(R.string.movie_showcount_format, 3, 7),
                ((TextView) row.findViewById(R.id.movielist_item_showcount)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.movielist_item_status).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.movielist_item_tag).getVisibility());
        // The tag shows on one movie's row but not on the other's.
        assertEquals(View.GONE, row(showing, "长街少年").findViewById(R.id.movielist_item_tag).getVisibility());

        // the radio group and swiping switch pages
        f.getView().findViewById(R.id.movie_group_soon).performClick();
        assertEquals(1, f.pager.getCurrentItem());
        f.pager.setCurrentItem(0);
        assertEquals(R.id.movie_group_showing, ((android.widget.RadioGroup) f.getView().findViewById(R.id.movie_group)).getCheckedRadioButtonId());
        f.pager.setCurrentItem(1);
        assertEquals(R.id.movie_group_soon, ((android.widget.RadioGroup) f.getView().findViewById(R.id.movie_group)).getCheckedRadioButtonId());

        // coming soon: section rows before their movies, and the floating header once scrolled
        ListView soon = list(page(f, 1));
        // Child 1 is a plain TextView section header, placed before the movies it groups.
        assertEquals("下周上映", ((TextView) soon.getChildAt(1)).getText().toString());
        assertNotNull(row(soon, "深海回声"));
        assertEquals(View.GONE, row(soon, "深海回声").findViewById(R.id.movielist_item_rating).getVisibility());
        soon.setSelection(2);
        // The condition is already true, so this advances the looper by a single 50 ms step,
        // letting the floating header update after the scroll.
        settle(() -> true);
        TextView floating = (TextView) page(f, 1).findViewById(R.id.moviepage_float_txt);
        assertEquals(View.VISIBLE, floating.getVisibility());
        assertEquals("下周上映", floating.getText().toString());

        // pull to refresh loads again
        PullToRefreshListView ptr = (PullToRefreshListView) page(f, 0).findViewById(R.id.moviepage_list);
        pullToRefresh(ptr);
        // After the reload the list holds the movie again, found among the newly laid-out rows.
        assertNotNull(row(list(page(f, 0)), "星河远航"));

        // a tap opens the detail with the movie's id, name and status
        ListView showingAgain = list(page(f, 0));
        View tapped = row(showingAgain, "星河远航");
        // The position comes from getPositionForView, so any header rows are counted the way the
        // list counts them.
        showingAgain.performItemClick(tapped, showingAgain.getPositionForView(tapped), 0);
        Intent detail = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101L, detail.getLongExtra("extra_movie_id", -1));
        assertEquals("星河远航", detail.getStringExtra("extra_movie_name"));
        assertEquals(1, detail.getIntExtra("extra_movie_status", -1));

        // a coming movie shows no status icon and opens the detail as coming
        View coming = row(soon, "深海回声");
        assertEquals(View.GONE, coming.findViewById(R.id.movielist_item_status).getVisibility());
        soon.performItemClick(coming, soon.getPositionForView(coming), 0);
        assertEquals(3, shadowOf(f.getActivity()).getNextStartedActivity().getIntExtra("extra_movie_status", -1));
    }

    @Test
    public void movieTabRetriesAFailedLoadAndReloadsForANewCity() {
        String url = AppConfig.productionUrl;
        // Appending "down/" sends every request to a path that fails, which makes the tab build
        // its failure view.
        AppConfig.productionUrl = url + "down/";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final MovieListFragment f = movieTab(main);
        assertTrue(settle(() -> page(f, 0) != null && page(f, 0).findViewById(R.id.shared_fail_parent) != null));
        View retry = page(f, 0).findViewById(R.id.shared_fail_retrybtn);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // The address is restored before the retry tap, so the retry reaches the working server.
        AppConfig.productionUrl = url;
        retry.performClick();
        assertTrue(settle(() -> loaded(page(f, 0))));
        assertNotNull(row(list(page(f, 0)), "星河远航"));

        // picking Guangzhou (3), which has no cinema, reloads the tab: the showing page empties and says so
        main.findViewById(R.id.title_city_parent).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        // The returned intent carries no city, so the new area is saved to preferences first; the
        // reload reads it from there.
        PrefsHelper.saveArea(main, 3, "广州");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent());
        // City 3 has no cinema, so the showing page is left with only its empty text.
        assertTrue(settle(() -> page(f, 0).findViewById(R.id.moviepage_list_empty).getVisibility() == View.VISIBLE));
        assertEquals(str(R.string.movie_showing_empty),
                ((TextView) page(f, 0).findViewById(R.id.moviepage_list_empty)).getText().toString());
        assertEquals(null, row(list(page(f, 0)), "星河远航"));
    }

    @Test
    public void detailShowsTheMovieAndOpensCinemasAndStills() {
        MovieDetailActivity a = openDetail(101, "星河远航", 1);
        assertEquals("星河远航", text(a, R.id.title_name));
        assertEquals("8.6", text(a, R.id.movie_detail_rating));
        assertEquals(str(R.string.movie_detail_commentcount_format, 2), text(a, R.id.movie_detail_comment_count));
        assertEquals(str(R.string.movie_detail_director_format, "林远"), text(a, R.id.movie_detail_director));
        assertEquals(str(R.string.movie_detail_actor_format, "张明, 李佳, 王小川"), text(a, R.id.movie_detail_actor));
        assertEquals(str(R.string.movie_detail_duration_format, "128分钟"), text(a, R.id.movie_detail_duration));
        assertEquals(str(R.string.movie_detail_type_format, "科幻/冒险"), text(a, R.id.movie_detail_type));
        assertEquals(str(R.string.movie_detail_origin_format, "中国大陆"), text(a, R.id.movie_detail_origin));
        assertEquals(str(R.string.movie_detail_showtime_format, "2024-04-28"), text(a, R.id.movie_detail_showtime));
        assertTrue(text(a, R.id.movie_detail_desc).startsWith("一艘远航飞船"));
        assertEquals(9, ((RatingBar) a.findViewById(R.id.movie_detail_star)).getProgress());
        // 4 thumbs and the "more" tile with the photo count
        ViewGroup stills = (ViewGroup) a.findViewById(R.id.movie_detail_stills_parent);
        // Movie 101 has 6 stills, shown as 4 thumbs plus a fifth "more" tile that holds the total
        // count.
        assertEquals(5, stills.getChildCount());
        assertEquals("6", ((TextView) stills.getChildAt(4)).getText().toString());
        // 2 hot comments with a divider between; no own comment while logged out
        ViewGroup hot = (ViewGroup) a.findViewById(R.id.movie_detail_comment_hot_parent);
        // Two comments with one divider make 3 children, so the second comment is at index 2.
        assertEquals(3, hot.getChildCount());
        assertEquals("影迷小周", ((TextView) hot.getChildAt(0).findViewById(R.id.comment_person_nick)).getText().toString());
        assertEquals(4f, ((RatingBar) hot.getChildAt(2).findViewById(R.id.comment_ratingbar)).getRating(), 0f);
        assertEquals(str(R.string.movie_detail_comment_empty),
                ((TextView) ((ViewGroup) a.findViewById(R.id.movie_detail_comment_new_parent)).getChildAt(0)).getText().toString());

        // the synopsis expands and collapses
        a.descMoreView.performClick();
        // Tapping "more" lifts the line cap to 1000; tapping the text brings it back to 4.
        assertEquals(1000, a.descText.getMaxLines());
        a.descText.performClick();
        assertEquals(4, a.descText.getMaxLines());

        // show cinemas
        a.findViewById(R.id.movie_detail_showcinemas).performClick();
        Intent cinemas = shadowOf(a).getNextStartedActivity();
        assertEquals(CinemaListActivity.class.getName(), cinemas.getComponent().getClassName());
        assertEquals(101L, cinemas.getLongExtra("extra_mid", -1));
        assertEquals("星河远航", cinemas.getStringExtra("extra_movie_name"));
    }

    @Test
    public void stillsOpenFromTheDetailAndLoadTheFullList() {
        MovieDetailActivity a = openDetail(101, "星河远航", 1);
        ViewGroup strip = (ViewGroup) a.findViewById(R.id.movie_detail_stills_parent);

        // a thumb opens the pager at that still; back leaves
        strip.getChildAt(2).performClick();
        final MovieStillActivity pager = startNext(a, MovieStillActivity.class);
        assertEquals("星河远航", text(pager, R.id.title_name));
        assertEquals(View.VISIBLE, pager.pager.getVisibility());
        // The pager opens at the index of the tapped thumb, then fills to all 6 stills once the
        // full list has loaded.
        assertEquals(2, pager.pager.getCurrentItem());
        assertTrue(settle(() -> pager.pager.getAdapter().getCount() == 6));
        pager.onBackPressed();
        // The pager was opened on its own, so back finishes the screen.
        assertTrue(pager.isFinishing());

        // the "more" tile opens the grid with the 5 stills given, then all 6
        strip.getChildAt(4).performClick();
        // Kept at create so the grid can be checked with only the stills passed in the intent,
        // before start loads the full list.
        ActivityController<MovieStillActivity> opening = create(shadowOf(a).getNextStartedActivity(), MovieStillActivity.class);
        final MovieStillActivity grid = opening.get();
        GridView thumbs = (GridView) grid.findViewById(R.id.still_grid);
        assertEquals(View.VISIBLE, thumbs.getVisibility());
        assertEquals(5, thumbs.getAdapter().getCount());
        opening.start().postCreate(null).resume().visible();
        assertTrue(settle(() -> grid.findViewById(R.id.shared_loading_parent).getVisibility() == View.GONE));
        assertEquals(6, thumbs.getAdapter().getCount());

        // a grid thumb opens the pager there; back shows the grid, back again leaves
        thumbs.performItemClick(null, 5, 5);
        assertEquals(View.VISIBLE, grid.pager.getVisibility());
        assertEquals(5, grid.pager.getCurrentItem());
        // While the pager is open, back closes it and shows the grid again; only a second back
        // finishes the screen.
        grid.onBackPressed();
        assertEquals(View.VISIBLE, thumbs.getVisibility());
        assertEquals(View.GONE, grid.pager.getVisibility());
        assertFalse(grid.isFinishing());
        grid.onBackPressed();
        assertTrue(grid.isFinishing());
    }

    @Test
    public void commentIsPostedShownOnTheDetailAndRefusedTwice() {
        // Commenting needs a signed-in user, and movie 102 is only commented on here.
        TestServer.signIn("test");
        MovieDetailActivity detail = openDetail(102, "长街少年", 1);
        assertEquals(str(R.string.movie_detail_send_comment), text(detail, R.id.movie_detail_send_comment));
        detail.sendCommentView.performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(102L, opened.getLongExtra("extra_mid", -1));
        final MovieCommentActivity c = start(opened, MovieCommentActivity.class);
        String[] labels = c.getResources().getStringArray(R.array.rating_text);
        // A new comment starts on the array's fifth label.
        assertEquals(labels[4], text(c, R.id.comment_rating_tx));
        View label = c.findViewById(R.id.comment_rating_tx);
        // The label must have real width and fit inside its parent.
        assertTrue(label.getWidth() > 0 && label.getRight() <= ((View) label.getParent()).getWidth());
        // a finger on the third of the five stars rates 3
        RatingBar stars = (RatingBar) c.findViewById(R.id.comment_rating);
        long t = SystemClock.uptimeMillis();
        // Five equal stars put the third star between 40% and 60% of the width, so x at 55% rates
        // 3 and shows labels[2].
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.55f, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, stars.getWidth() * 0.55f, 5, 0));
        assertEquals(labels[2], text(c, R.id.comment_rating_tx));

        View submit = c.findViewById(R.id.comment_commit);
        // Submit looks disabled while the text is empty, yet a click still gives the empty-comment
        // toast.
        assertFalse(submit.isEnabled());
        submit.performClick();
        assertEquals(str(R.string.comment_empty_tip), ShadowToast.getTextOfLatestToast());
        c.commentEdit.setText("很真实的青春片");
        // The comment is 7 characters, so 140 − 7 leaves 133.
        assertEquals("133/140", text(c, R.id.comment_content_left));
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The post runs asynchronously; the screen finishes when the server accepts it.
        assertTrue(settle(() -> c.isFinishing()));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // the detail puts it first among the user's own comments
        Intent result = shadowOf(c).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // The comment screen's result is delivered to the detail by hand, as the system would on
        // return.
        shadowOf(detail).receiveResult(opened, Activity.RESULT_OK, result);
        View own = ((ViewGroup) detail.findViewById(R.id.movie_detail_comment_new_parent)).getChildAt(0);
        assertEquals("很真实的青春片", ((TextView) own.findViewById(R.id.comment_content)).getText().toString());
        assertEquals(3f, ((RatingBar) own.findViewById(R.id.comment_ratingbar)).getRating(), 0f);
        // Once the user has a comment of their own, the button switches to its second text.
        assertEquals(str(R.string.movie_detail_send_comment1), text(detail, R.id.movie_detail_send_comment));

        // editing loads the comment; a second post is refused and closes
        detail.sendCommentView.performClick();
        final MovieCommentActivity again = startNext(detail, MovieCommentActivity.class);
        // The existing comment loads asynchronously into the editor, together with its rating of
        // 3.
        assertTrue(settle(() -> "很真实的青春片".equals(again.commentEdit.getText().toString())));
        assertEquals(3f, ((RatingBar) again.findViewById(R.id.comment_rating)).getRating(), 0f);
        again.findViewById(R.id.comment_commit).performClick();
        assertTrue(settle(() -> again.isFinishing()));
        // The server refuses a second comment on the same movie, and the screen closes with that
        // message.
        assertEquals("已经发表过评论了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingAnUnsentCommentAsksFirst() {
        TestServer.signIn("test");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MovieCommentActivity.class)
                .putExtra("extra_mid", 103L).putExtra("extra_movie_name", "雾港谜案");
        MovieCommentActivity c = Robolectric.buildActivity(MovieCommentActivity.class, i).setup().get();
        c.commentEdit.setText("还没写完");
        // With unsent text, back opens a confirmation instead of finishing.
        c.onBackPressed();
        assertFalse(c.isFinishing());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.comment_cancel), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm click left on the looper, after which the screen is finishing.
        TestServer.idle();
        assertTrue(c.isFinishing());
    }

    @Test
    public void detailRetriesAFailedLoadAndHidesRatingForComingMovies() {
        String url = AppConfig.productionUrl;
        // Every request fails at this address, so the detail opens with failView created.
        AppConfig.productionUrl = url + "down/";
        MovieDetailActivity a = openDetail(201, "深海回声", 3);
        assertNotNull(a.failView);
        AppConfig.productionUrl = url;
        a.findViewById(R.id.shared_fail_retrybtn).performClick();
        assertTrue(settle(() -> a.loadingView.getVisibility() == View.GONE));
        assertEquals(str(R.string.movie_detail_director_format, "蓝天"), text(a, R.id.movie_detail_director));
        // For a coming movie the rating is INVISIBLE, so it keeps its space, while the cinemas
        // button is removed entirely.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.movie_detail_rating_parent).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.movie_detail_showcinemas).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.movie_detail_name_coming).getVisibility());

        // pulling down loads the detail again
        pullToRefresh(a.scrollView);
        assertEquals(str(R.string.movie_detail_director_format, "蓝天"), text(a, R.id.movie_detail_director));
    }
}
