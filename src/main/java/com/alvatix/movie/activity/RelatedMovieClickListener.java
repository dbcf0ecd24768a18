/*
 * Opens the cinema list for the Movie stored in the clicked view's tag, passing the view along;
 * the tag must hold a Movie.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.entity.Movie;

final class RelatedMovieClickListener implements View.OnClickListener {

	final MovieDetailActivity activity;

	RelatedMovieClickListener(MovieDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		MovieDetailActivity.openCinemaList(activity, (Movie) view.getTag(), view);
	}
}
