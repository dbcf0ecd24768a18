// Stand-in for Baidu's location SDK (com.baidu.location.LocationClient): fixes come from Android's LocationManager,
// their city and address from Geocoder; no Baidu service is called.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * start() asks every provider but the passive one for updates and reports the newest last known
 * location of any provider (or a failed fix, type 62, when there is none); each update that
 * follows is reported too, until stop(). requestLocation() reports the newest last known location
 * again; a report asked for arrives even when stop() comes first. Reports arrive on the main
 * looper. A test sets the device's state through Robolectric: ShadowLocationManager
 * (setLastKnownLocation, simulateLocation) on the application's LocationManager, and
 * ShadowGeocoder.setFromLocation on {@link #getGeocoder(Context)}.
 */
public final class LocationClient {
    private static Geocoder geocoder;
    private static Context geocoderContext;

    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    private final android.location.LocationListener updates = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(toBDLocation(location, LocationManager.GPS_PROVIDER.equals(location.getProvider())
                    ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation));
        }
    };

    /**
     * No setLocOption here; the SDK's client takes a LocationClientOption for coordinate type,
     * scan span and whether to fetch addresses.
     */
    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The Geocoder that names the places of the fixes of this application's clients. */
    public static synchronized Geocoder getGeocoder(Context context) {
        Context app = context.getApplicationContext();
        if (geocoder == null || geocoderContext != app) {
            geocoder = new Geocoder(app);
            geocoderContext = app;
        }
        return geocoder;
    }

    /**
     * There is no unRegisterLocationListener as in the SDK, so a registered listener stays for the
     * client's life.
     */
    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        for (String provider : manager.getAllProviders()) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                try {
                    // Every provider update is reported; the SDK paces reports by its scan span,
                    // locating once when that is under a second.
                    manager.requestLocationUpdates(provider, 0, 0, updates, Looper.getMainLooper());
                } catch (SecurityException e) {
                    // without the permission this provider gives no updates
                }
            }
        }
        requestLocation();
    }

    public void stop() {
        started = false;
        manager.removeUpdates(updates);
    }

    /** 0 when a report is on its way, 1 when the client is not started. */
    public int requestLocation() {
        // Only 0 or 1: with no listener it still answers 0, where the SDK answers 2, and it never
        // answers 6 for requests too close together.
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                report(lastKnown());
            }
        });
        return 0;
    }

    private BDLocation lastKnown() {
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                location = null;
            }
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best == null) {
            return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, null, null);
        }
        return toBDLocation(best, BDLocation.TypeCacheLocation);
    }

    private BDLocation toBDLocation(Location location, int locType) {
        String city = null;
        String addrStr = null;
        try {
            List<Address> addresses = getGeocoder(context).getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                city = address.getLocality();
                addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : city;
            }
        } catch (IOException e) {
            // no address: the fix keeps its coordinates only
        } catch (IllegalArgumentException e) {
            // coordinates out of range: likewise
        }
        return new BDLocation(locType, location.getLatitude(), location.getLongitude(), city, addrStr);
    }

    private void report(BDLocation location) {
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
