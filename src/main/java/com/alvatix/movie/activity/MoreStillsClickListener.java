/*
 * Holds the movie and stills list given to its constructor; on a tap, openStills receives the
 * tapped view's context, not the activity, as its Context argument.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.entity.Movie;

import java.util.ArrayList;

final class MoreStillsClickListener implements View.OnClickListener {

	final MovieDetailActivity activity;
	private final Movie movie;
	/**
	 * Raw list handed on unchanged; its contents are whatever the creator passed in.
	 */
	private final ArrayList stills;

	MoreStillsClickListener(MovieDetailActivity activity, Movie movie, ArrayList stills) {
		this.activity = activity;
		this.movie = movie;
		this.stills = stills;
	}

	@Override
	public final void onClick(View view) {
		// Passes the id and name of the movie captured at construction, plus the stills list.
		MovieDetailActivity.openStills(activity, view.getContext(), movie.getMovieId(), movie.getName(), stills);
	}
}
