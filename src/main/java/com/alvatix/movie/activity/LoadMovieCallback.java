package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.entity.Movie;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.util.LogUtil;
import com.alvatix.movie.util.PriceFormatter;

final class LoadMovieCallback extends ResponseCallback {

	final MovieDetailActivity activity;

	LoadMovieCallback(MovieDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		// Ends the pull-to-refresh animation and stamps the refresh time as soon as the response
		// arrives, before either result.
		activity.scrollView.onRefreshComplete();
		activity.scrollView.setLastUpdatedLabel(PriceFormatter.formatDate(System.currentTimeMillis(), "MM-dd HH:mm"));
	}

	@Override
	public final void onFailure(ApiException exception, Object data) {
		LogUtil.debug("loadMovie onFailed, ex=" + exception);
		// On failure, hands off to showLoadFailed instead of updating the views here.
		MovieDetailActivity.showLoadFailed(this.activity);
	}

	@Override
	public final void onSuccess(Object result) {
		LogUtil.debug("loadMovie onSuccess, obj=" + result);
		// Stored on the activity before bindMovie uses it.
		activity.movie = (Movie) result;
		MovieDetailActivity.bindMovie(this.activity, this.activity.movie);
		// The loading view hides only after the movie is bound.
		activity.loadingView.setVisibility(View.GONE);
	}
}
