/*
 * Caches the child views of one movie_list_item row for ShowingMovieAdapter, which keeps it as the
 * row's tag so ids are looked up once per inflated row. It differs from the coming-movie holder by
 * holding a status image instead of a divider.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.movie.R;

final class ShowingMovieViewHolder {

	final ShowingMovieAdapter adapter;
	ImageView poster;
	TextView name;
	TextView rating;
	TextView actor;
	TextView duration;
	TextView showCount;
	TextView showTime;
	ImageView status;
	ImageView tag;

	public ShowingMovieViewHolder(ShowingMovieAdapter adapter, View view) {
		this.adapter = adapter;
		this.poster = (ImageView) view.findViewById(R.id.movielist_item_poster);
		this.name = (TextView) view.findViewById(R.id.movielist_item_name);
		this.rating = (TextView) view.findViewById(R.id.movielist_item_rating);
		this.actor = (TextView) view.findViewById(R.id.movielist_item_actor);
		this.duration = (TextView) view.findViewById(R.id.movielist_item_duration);
		this.showCount = (TextView) view.findViewById(R.id.movielist_item_showcount);
		this.showTime = (TextView) view.findViewById(R.id.movielist_item_showtime);
		this.status = (ImageView) view.findViewById(R.id.movielist_item_status);
		this.tag = (ImageView) view.findViewById(R.id.movielist_item_tag);
	}
}
