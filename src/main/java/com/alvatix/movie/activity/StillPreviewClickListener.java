/*
 * Opens the still viewer at a chosen picture. The click passes the position, the list of stills,
 * and the movie's id and name as intent extras.
 */
package com.alvatix.movie.activity;

import android.content.Intent;
import android.view.View;

import com.alvatix.movie.entity.Movie;

import java.util.ArrayList;

final class StillPreviewClickListener implements View.OnClickListener {

	final MovieDetailActivity activity;
	private final int position;
	private final ArrayList stills;
	private final Movie movie;

	StillPreviewClickListener(MovieDetailActivity activity, int position, ArrayList stills, Movie movie) {
		this.activity = activity;
		this.position = position;
		this.stills = stills;
		this.movie = movie;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(view.getContext(), MovieStillActivity.class);
		// The viewer reads these extra keys, so they must match the names it expects.
		intent.putExtra("extra_show_mode", 1);
		intent.putExtra("extra_show_mode_page_pos", this.position);
		intent.putParcelableArrayListExtra("extra_stills", this.stills);
		intent.putExtra("extra_mid", this.movie.getMovieId());
		intent.putExtra("extra_movie_name", this.movie.getName());
		this.activity.startActivity(intent);
	}
}
