/*
 * Handles the reply to a remove-favorite request for the activity's cinema. On success the cinema
 * id is dropped from preferences, the response text is shown as a toast and the icon shows the
 * unselected state. On failure only the error message is shown, so the icon and preferences keep
 * their state.
 */
package com.alvatix.movie.activity;

import android.widget.ImageView;

import com.alvatix.movie.R;
import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.util.ToastUtil;

final class FavoriteRemoveCallback extends ResponseCallback {
	final CinemaScheduleActivity activity;
	private final ImageView favoriteIcon;

	FavoriteRemoveCallback(CinemaScheduleActivity cinemascheduleactivity,
			ImageView imageview) {
		super();
		this.activity = cinemascheduleactivity;
		this.favoriteIcon = imageview;
	}

	@Override
	public final void onStart() {
		// The activity's progress indicator is dismissed when the request starts.
		activity.dismissProgress();
	}

	@Override
	public final void onFailure(ApiException apiexception, Object obj) {
		ToastUtil.getInstance().show(activity, apiexception.getMessage());
	}

	@Override
	public final void onSuccess(Object obj) {
		PrefsHelper.removeCinemaFavorite(activity, String.valueOf(activity.cinema.getCinemaId()));
		ToastUtil.getInstance().show(activity, obj.toString());
		favoriteIcon.setImageResource(R.drawable.ic_favorite_unselected);
	}
}
