/*
 * Handles the cinema list request for the fragment, which it reaches through the location listener
 * that started the request. In onStart it ends the pull-to-refresh and stamps the time. On success
 * it appends the cinemas, refreshes favorite marks and hides the loading view. On failure it shows
 * a network error.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.entity.Cinema;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.util.PriceFormatter;

import java.util.List;

final class CinemaLoadCallback extends ResponseCallback {

    final CinemaLocationLoadListener locationListener;

    CinemaLoadCallback(CinemaLocationLoadListener locationListener) {
        this.locationListener = locationListener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onSuccess(Object response) {
        List<Cinema> result = (List<Cinema>) response;
        // The function button is only made visible by a non-empty result; an empty result leaves
        // it as it was.
        if (!result.isEmpty()) {
            locationListener.fragment.funcButton.setVisibility(View.VISIBLE);
        }
        locationListener.fragment.cinemas.addAll(result);
        locationListener.fragment.refreshFavorites();
        locationListener.fragment.loadingParent.setVisibility(View.GONE);
    }

    @Override
    public final void onFailure(ApiException exception, Object data) {
        CinemaListFragment.showNetworkError(locationListener.fragment);
    }

    @Override
    public final void onStart() {
        locationListener.fragment.listView.onRefreshComplete();
        locationListener.fragment.listView.setLastUpdatedLabel(PriceFormatter.formatDate(System.currentTimeMillis(), "MM-dd HH:mm"));
    }
}
