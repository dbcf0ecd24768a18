package com.alvatix.movie;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alvatix.movie.config.AppConfig;
import com.alvatix.movie.server.StubServer;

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
