/*
 * One-shot location listener that only updates the fragment's location line: it stops the progress
 * spinner and shows the address, or a failure text when no location came.
 */
package com.alvatix.movie.activity;

import com.baidu.location.BDLocation;
import com.alvatix.movie.R;
import com.alvatix.movie.util.LocationListener;

final class CinemaLocationListener implements LocationListener {

    final CinemaListFragment fragment;

    CinemaLocationListener(CinemaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLocationReceived(BDLocation location) {
        // Unregisters first, so later fixes don't rewrite the text.
        fragment.locator.removeLocationListener(this);

        fragment.locationProgress.setIndeterminate(false);
        if (location == null) {
            fragment.locationText.setText(R.string.location_fail);
        } else {
            fragment.locationText.setText(location.getAddrStr());
        }
    }
}
