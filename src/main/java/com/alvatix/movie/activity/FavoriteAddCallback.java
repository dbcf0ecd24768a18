/*
 * Handles the reply to an add-favorite request for the activity's cinema. On success the cinema id
 * is stored in preferences, the icon shows the selected state and the response's text is shown as
 * a toast. On failure only the error message is shown, and the icon and preferences stay as they
 * were.
 */
package com.alvatix.movie.activity;

import android.widget.ImageView;

import com.alvatix.movie.R;
import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.util.ToastUtil;

final class FavoriteAddCallback extends ResponseCallback {
	final CinemaScheduleActivity activity;
	private final ImageView favoriteIcon;

	FavoriteAddCallback(CinemaScheduleActivity cinemascheduleactivity,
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
		// The id is stored as a string, the same form FavoriteRemoveCallback uses when it removes
		// it.
		PrefsHelper.addCinemaFavorite(activity, String.valueOf(activity.cinema.getCinemaId()));
		favoriteIcon.setImageResource(R.drawable.ic_favorite_selected);
		ToastUtil.getInstance().show(activity, obj.toString());
	}
}
