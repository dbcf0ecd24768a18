/*
 * One-shot location listener that shows the address of the first fix and reloads the cinema list
 * for it. With no fix, it shows the location-failure state and sends no request.
 */
package com.alvatix.movie.activity;

import com.baidu.location.BDLocation;
import com.alvatix.movie.util.LocationListener;
import com.alvatix.movie.util.LogUtil;

final class CinemaLocationLoadListener implements LocationListener {

    final CinemaListFragment fragment;

    CinemaLocationLoadListener(CinemaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLocationReceived(BDLocation location) {
        fragment.locator.removeLocationListener(this);

        LogUtil.d("loadData, location=" + location);
        fragment.locationProgress.setIndeterminate(false);
        if (location == null) {
            CinemaListFragment.showLocationFailed(fragment);
        } else {
            fragment.locationText.setText(location.getAddrStr());
            // Clearing must come before the request, because CinemaLoadCallback appends with
            // addAll and the old cinemas would otherwise stay in the list.
            fragment.cinemas.clear();
            CinemaListFragment.requestCinemas(fragment, new CinemaLoadCallback(this));
        }
    }
}
