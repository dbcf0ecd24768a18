/*
 * Per-application singleton whose start and stop drive the shared LocationHelper, plus a static
 * formatter for distances between coordinates such as LocationHelper's getters return. It holds
 * only the application context, which it passes on to startLocation.
 */
package com.alvatix.movie.util;

import android.content.Context;
import android.location.Location;

import java.util.Locale;

/**
 * Keeps LocationHelper's fix current while a screen that shows distances is visible, and writes
 * those distances.
 */
public class LocationTracker {
    private static LocationTracker instance;

    private final Context context;

    private LocationTracker(Context context) {
        this.context = context;
    }

    public static synchronized LocationTracker getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new application context replaces the instance, so start never hands over the context
        // of an earlier application.
        if (instance == null || instance.context != app) {
            instance = new LocationTracker(app);
        }
        return instance;
    }

    public void start() {
        LocationHelper.getInstance().startLocation(context);
    }

    public void stop() {
        // This stops the one shared helper for every caller, not only for this tracker.
        LocationHelper.getInstance().stop();
    }

    /**
     * "850m" under a kilometre, "1.2km" from there on; "0" when either end is unknown (0,0, as
     * LocationHelper reads before its first fix).
     */
    public static String formatDistance(double lat1, double lng1, double lat2, double lng2) {
        if ((lat1 == 0 && lng1 == 0) || (lat2 == 0 && lng2 == 0)) {
            return "0";
        }
        float[] results = new float[1];
        // distanceBetween writes the distance in metres into results[0].
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        if (results[0] < 1000) {
            // The kilometre branch is chosen before rounding, so 999.6 m gives "1000m".
            return Math.round(results[0]) + "m";
        }
        // Locale.US forces a dot as the decimal separator: 1234 m gives "1.2km".
        return String.format(Locale.US, "%.1fkm", results[0] / 1000);
    }
}
