/*
 * Process-wide singleton that owns one LocationClient, replaced whenever the application context
 * changes, and fans its fixes out to listeners. init binds it, startLocation starts or refreshes
 * it, and stop halts it. The client calls back onReceiveLocation, which keeps only GPS, network or
 * cache fixes in lastLocation and hands any other result to listeners as null. The getters only
 * read lastLocation.
 */
package com.alvatix.movie.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one location source, over the Baidu LocationClient. Listeners get every fix while
 * registered (null for a failed one); the last good fix stays readable, and reads 0,0 and no
 * address before the first.
 */
public class LocationHelper implements BDLocationListener {
    private static LocationHelper instance;

    /**
     * Listeners are told in the order they registered; addLocationListener keeps out duplicates.
     */
    private final List<LocationListener> listeners = new ArrayList<LocationListener>();
    private Context context;
    private LocationClient client;
    /**
     * Holds only a successful fix; it is null before the first one and again after init switches
     * applications.
     */
    private BDLocation lastLocation;

    /**
     * synchronized so that two threads asking at once still share one instance.
     */
    public static synchronized LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    /** Binds the helper to the application; a new application starts without a fix. */
    public void init(Context context) {
        Context app = context.getApplicationContext();
        // The client is kept unless the application itself changes, so calling init from every
        // screen costs nothing after the first time.
        if (app != this.context) {
            if (client != null) {
                // The old client is stopped before it is replaced, so two clients never run at
                // once.
                client.stop();
            }
            this.context = app;
            lastLocation = null;
            client = new LocationClient(app);
            client.registerLocationListener(this);
        }
    }

    public void startLocation(Context context) {
        // init does nothing more when the application is unchanged, so this can be called on every
        // start.
        init(context);
        startLocation();
    }

    /** Starts locating, or asks the started client for a new fix. Before init() the fix fails. */
    public void startLocation() {
        if (client == null) {
            // Posted rather than called directly, so the failure reaches listeners on the main
            // thread after startLocation has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onReceiveLocation(null);
                }
            });
        } else if (client.isStarted()) {
            // A running client gets a request for one more fix instead of a second start.
            client.requestLocation();
        } else {
            client.start();
        }
    }

    public void stop() {
        // The client and lastLocation are kept; a later startLocation starts the same client
        // again.
        if (client != null) {
            client.stop();
        }
    }

    public void addLocationListener(LocationListener listener) {
        // contains uses equals, so adding the same listener twice leaves one entry.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLocationListener(LocationListener listener) {
        listeners.remove(listener);
    }

    public String getLastAddress() {
        // A failed fix never clears lastLocation, so these getters keep answering from the last
        // good one.
        return lastLocation == null ? null : lastLocation.getAddrStr();
    }

    public String getCityName() {
        return lastLocation == null ? null : lastLocation.getCity();
    }

    public double getLatitude() {
        return lastLocation == null ? 0 : lastLocation.getLatitude();
    }

    public double getLongitude() {
        return lastLocation == null ? 0 : lastLocation.getLongitude();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null location is treated as the TypeCriteriaException code, so it takes the failure
        // path below.
        int type = location == null ? BDLocation.TypeCriteriaException : location.getLocType();
        if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeCacheLocation) {
            // Only these three types carry a usable position; any other code turns location into
            // null, and lastLocation keeps the earlier good fix.
            lastLocation = location;
        } else {
            location = null;
        }
        // Listeners may remove themselves while being told.
        for (LocationListener listener : new ArrayList<LocationListener>(listeners)) {
            listener.onLocationReceived(location);
        }
    }
}
