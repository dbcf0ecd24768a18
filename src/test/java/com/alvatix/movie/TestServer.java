/*
 * Static helpers shared by the Robolectric tests. start and startApp prepare the process-wide
 * StubServer and reset the app's singletons, which outlive each test, so every test begins from
 * the same state. replying and deadUrl give base URLs for replies or failures that StubServer does
 * not produce. idle and waitFor pump the main looper, where Robolectric queues the delivered
 * responses, and the remaining helpers read texts and send touch gestures.
 */
package com.alvatix.movie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alvatix.movie.config.AppConfig;
import com.alvatix.movie.entity.UserAccount;
import com.alvatix.movie.server.StubServer;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.util.LocationHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the tests: runs the stand-in server once and points the app at it, and waits for
 * responses, which arrive on a background thread and are delivered through the main looper; and the
 * few steps every screen test takes (logging in, reading a text, pulling to refresh).
 */
public final class TestServer {

    /**
     * Created once per JVM by start and kept for every later test.
     */
    private static StubServer server;
    /**
     * The extra HttpServer made by replying; it is created once and left running, and later calls
     * only change ownReply.
     */
    private static HttpServer own;
    /**
     * volatile because the server's handler thread reads it while the test thread sets it.
     */
    private static volatile String ownReply;
    /** The query of the last request that the test's own server (replying) answered. */
    public static volatile String ownQuery;

    /**
     * Starts the server once, points AppConfig.productionUrl at it and fills AppConfig as the launch
     * does; returns the server for its test hooks.
     */
    public static synchronized StubServer start() {
        // The null check sits inside a synchronized method, so only one server is ever started.
        if (server == null) {
            try {
                server = StubServer.start();
            } catch (Exception e) {
                // A server that cannot start fails the test right away.
                throw new AssertionError(e);
            }
        }
        // Set on every call, so a test that changed productionUrl gets the server back.
        AppConfig.productionUrl = server.url();
        // Runs against the current test's new application, after productionUrl is set.
        AppConfig.init(RuntimeEnvironment.getApplication());
        return server;
    }

    /**
     * start(), then what the launch and the main screen set up before any screen: a fresh city
     * database, the image loader and the location helper, for this test's application.
     */
    public static StubServer startApp() throws Exception {
        StubServer started = start();
        Context app = RuntimeEnvironment.getApplication();
        // The city database helper keeps one open database per process; each test has a new one.
        Field db = Class.forName("com.alvatix.movie.storage.CityDatabaseHelper").getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        // ImageLoader does not accept a new configuration while initialised, so the previous
        // test's instance is destroyed first.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
        ImageLoader.getInstance().init(AppConfig.imageLoaderConfig(app));
        // A new application makes init build a new LocationClient and drop the last fix.
        LocationHelper.getInstance().init(app);
        return started;
    }

    /** Gives the device a last known fix from the provider, where the location stand-in reads it. */
    public static void deviceFix(String provider, double lat, double lng) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Stamped with the current time, so the fix has no age when read.
        location.setTime(System.currentTimeMillis());
        // ShadowLocationManager returns this fix from getLastKnownLocation for that provider.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(provider, location);
    }

    public static void idle() {
        // Runs everything already due on the paused main looper, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most about 10 s; returns the condition. */
    public static boolean waitFor(BooleanSupplier condition) {
        // Idles before each check, so a condition met by queued work returns at once; 400 sleeps
        // of 25 ms bound the wait.
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle and check after the final sleep, so work that arrived during it still
        // counts; false means the wait timed out.
        idle();
        return condition.getAsBoolean();
    }

    /** Logs the server's user of that name in, as a login stores it; start() first. */
    public static UserAccount signIn(String name) {
        try {
            // server.signIn gives the user's JSON, and fromJson turns it into the account the app
            // stores.
            UserAccount account = UserAccount.fromJson(server.signIn(name));
            // Saved where the app reads the logged-in user, so screens opened afterwards start
            // signed in.
            PrefsHelper.saveUser(RuntimeEnvironment.getApplication(), account);
            return account;
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** A base URL on 127.0.0.1 where nothing listens: the connection is refused. */
    public static String deadUrl() throws IOException {
        // Port 0 lets the system pick a free port; closing the socket frees it again, so
        // connections there are refused as long as nothing else binds it.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        socket.close();
        // getLocalPort still reports the bound port after close.
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    /**
     * A base URL on 127.0.0.1 where every path answers this JSON: a reply shape the stand-in never
     * sends. Each request's query lands in ownQuery.
     */
    public static synchronized String replying(String json) throws IOException {
        // Each call replaces the reply for all later requests, including on a server that is
        // already running.
        ownReply = json;
        // Cleared so that a test sees only queries made after this call.
        ownQuery = null;
        if (own == null) {
            // Port 0 picks a free port, and a backlog of 0 means the system default.
            own = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            own.createContext("/", ex -> {
                // getRawQuery keeps the percent-encoding as sent, and is null when the URL has no
                // query.
                ownQuery = ex.getRequestURI().getRawQuery();
                byte[] body = ownReply.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                // The length is counted in UTF-8 bytes, not in string chars, so non-ASCII replies
                // arrive complete.
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                // Closing the exchange ends the response and frees the connection.
                ex.close();
            });
            // With no executor set, the handler runs on the server's own thread, not the test
            // thread.
            own.start();
        }
        // Every call returns the same base URL, since the server is reused.
        return "http://127.0.0.1:" + own.getAddress().getPort() + "/";
    }

    public static String text(View parent, int id) {
        // A missing id makes getText throw NullPointerException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String str(int id, Object... args) {
        // The format arguments fill the string resource's placeholders.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** A finger pulling the view down from its top: the pull-to-refresh gesture. */
    public static void pull(View view) {
        // Idles first, so pending layout and posts land before the gesture.
        idle();
        // All events share one timestamp, so the gesture has no duration.
        long t = SystemClock.uptimeMillis();
        // Down at y 10, then 40 moves of 20 px down to y 800, and up there: a drag of 790 px.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 800; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
    }
}
