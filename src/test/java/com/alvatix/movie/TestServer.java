package com.alvatix.movie;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alvatix.movie.config.AppConfig;
import com.alvatix.movie.server.StubServer;
import com.alvatix.movie.util.LocationHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the tests: runs the stand-in server once and points the app at it, and waits for
 * responses, which arrive on a background thread and are delivered through the main looper.
 */
public final class TestServer {

    private static StubServer server;

    /**
     * Starts the server once, points AppConfig.productionUrl at it and fills AppConfig as the launch
     * does; returns the server for its test hooks.
     */
    public static synchronized StubServer start() {
        if (server == null) {
            try {
                server = StubServer.start();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        AppConfig.productionUrl = server.url();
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
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
        ImageLoader.getInstance().init(AppConfig.imageLoaderConfig(app));
        LocationHelper.getInstance().init(app);
        return started;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most about 10 s; returns the condition. */
    public static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
        return condition.getAsBoolean();
    }
}
