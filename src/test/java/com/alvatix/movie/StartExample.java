/*
 * Drives the app screen by screen under Robolectric with native graphics. Each round of the loop
 * handles the current activity by its class, then builds the next activity from the intent it
 * started, until none was started or a screen of another class has been shown. Each branch does
 * what that screen needs in order to move on: the launch screen gets main-looper time, the guide
 * is dragged past its page, and the city list gets a tap. The counter n numbers the saved images
 * in the order the screens appeared.
 */
package com.alvatix.movie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alvatix.movie.activity.GuideActivity;
import com.alvatix.movie.activity.LaunchActivity;
import com.alvatix.movie.activity.SelectCityActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test): runs the app from LaunchActivity against the stand-in server, follows each
 * screen it opens, prints each screen's visible texts and saves it as target/screens/N-Name.png.
 * mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        // The server starts and AppConfig is filled before the first activity exists, so the
        // launch already points at the server.
        TestServer.start();
        // setup runs create, start, resume and visible, so the window is attached before anything
        // is drawn.
        Activity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        for (int n = 1; activity != null; n++) {
            if (activity instanceof LaunchActivity) {
                // Delivers responses already posted to the main looper before the first image is
                // taken.
                TestServer.idle();
                show(n, activity);
                // Advances the paused main-looper clock by 3 s, running everything posted with a
                // delay up to then.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            } else if (activity instanceof GuideActivity) {
                show(n, activity);
                // to the last page, then a drag past it
                ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_pager);
                // Jumps straight to index 3 without animation, so the drag below starts from
                // there.
                pager.setCurrentItem(3, false);
                TestServer.idle();
                long t = SystemClock.uptimeMillis();
                // Down at x 250, then moves to 200 and 100 in 20 ms steps: a leftward drag of 150
                // px.
                pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 200, 0));
                pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 200, 0));
                pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 200, 0));
            } else if (activity instanceof SelectCityActivity) {
                final ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.areas_list);
                // Waits until the list has more than its first row, so both the image and the
                // click find a city row.
                TestServer.waitFor(() -> list.getChildCount() > 1);
                show(n, activity);
                // the first city: the row below the first group's header
                list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
            } else {
                // the movie tab loads from the server: give it a moment, then show it
                for (int i = 0; i < 40; i++) {
                    // 40 rounds of 50 ms give background responses about 2 s to arrive, with an
                    // idle after each to deliver them.
                    Thread.sleep(50);
                    TestServer.idle();
                }
                show(n, activity);
                // The first screen outside the three known classes ends the walk after its image.
                break;
            }
            // Robolectric removes the intent it returns, so each started screen is followed only
            // once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The next activity is built with the same intent, so its extras reach the new screen;
            // the previous activity is left as it is.
            activity = next == null ? null
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Runs what the new screen posted during setup before the next round looks at it.
            TestServer.idle();
        }
    }

    private static void show(int n, Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        // Texts appear in depth-first order of the view tree.
        System.out.println("== " + name + ": " + texts(activity.getWindow().getDecorView()));
        View decor = activity.getWindow().getDecorView();
        // Sized from the decor view's current layout; native graphics mode makes draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + n + "-" + name + ".png");
        // Creates target/screens on the first save.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality argument is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("   saved " + file);
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        // An invisible or gone view hides its whole subtree, which is skipped.
        if (view.getVisibility() == View.VISIBLE) {
            // Empty texts are left out of the list.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            // Children are visited in index order, which is their drawing order.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }
}
