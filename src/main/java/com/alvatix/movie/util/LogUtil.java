/*
 * All three public entry points end in log, which concatenates the arguments without separators
 * and writes one Log.d line under the tag "movie".
 */
package com.alvatix.movie.util;

import android.util.Log;

/**
 * Debug logging. A call without arguments logs nothing.
 */
public final class LogUtil {

    private static final String TAG = "movie";

    public static void log(Object... msg) {
        if (msg.length > 0) Log.d(TAG, join(msg));
    }

    public static void debug(Object... msg) {
        log(msg);
    }

    public static void d(Object... msg) {
        log(msg);
    }

    private static String join(Object... msg) {
        StringBuilder sb = new StringBuilder();
        // StringBuilder.append writes null as "null", so ("id=", null) logs "id=null".
        for (Object o : msg) sb.append(o);
        return sb.toString();
    }
}
