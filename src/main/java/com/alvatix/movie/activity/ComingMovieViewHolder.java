/*
 * Caches the child views of one movie_list_item row for ComingMovieAdapter, which stores it as the
 * row's tag, so each inflated row looks its views up by id only once. The rating and show count
 * views are cached even though that adapter hides them.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.movie.R;

final class ComingMovieViewHolder {

	final ComingMovieAdapter adapter;
	ImageView poster;
	TextView name;
	TextView rating;
	TextView actor;
	TextView duration;
	TextView showCount;
	TextView showTime;
	View divider;
	ImageView tag;

	public ComingMovieViewHolder(ComingMovieAdapter adapter, View view) {
		this.adapter = adapter;
		this.poster = (ImageView) view.findViewById(R.id.movielist_item_poster);
		this.name = (TextView) view.findViewById(R.id.movielist_item_name);
		this.rating = (TextView) view.findViewById(R.id.movielist_item_rating);
		this.actor = (TextView) view.findViewById(R.id.movielist_item_actor);
		this.duration = (TextView) view.findViewById(R.id.movielist_item_duration);
		this.showCount = (TextView) view.findViewById(R.id.movielist_item_showcount);
		this.showTime = (TextView) view.findViewById(R.id.movielist_item_showtime);
		// The divider is a plain View, toggled between visible and gone per row.
		this.divider = view.findViewById(R.id.movielist_item_divider);
		this.tag = (ImageView) view.findViewById(R.id.movielist_item_tag);
	}
}
