/*
 * Backs the now-showing list with a plain list of movies, one poster row each, reusing row views
 * through a ShowingMovieViewHolder kept in the view's tag. The list is kept by reference, so
 * callers refill it in place and call notifyDataSetChanged. Unlike ComingMovieAdapter, it uses the
 * shared ImageLoader without initializing it.
 */
package com.alvatix.movie.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvatix.movie.R;
import com.alvatix.movie.config.AppConfig;
import com.alvatix.movie.entity.Movie;
import com.alvatix.movie.util.LogUtil;
import com.alvatix.movie.util.PriceFormatter;

import java.util.List;

final class ShowingMovieAdapter extends BaseAdapter {

	final MovieListFragment fragment;
	private List<Movie> movies;
	private ImageLoader imageLoader;

	public ShowingMovieAdapter(MovieListFragment fragment, List movies) {
		this.fragment = fragment;
		this.movies = movies;
		this.imageLoader = ImageLoader.getInstance();
	}

	@Override
	public final int getCount() {
		return this.movies == null ? 0 : this.movies.size();
	}

	@Override
	public final Object getItem(int position) {
		// Positions are not range-checked here, unlike ComingMovieAdapter.getItem.
		return this.movies.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Row ids are the movies' own ids rather than their positions.
		return this.movies.get(position).getMovieId();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		Resources resources = context.getResources();
		View itemView;
		if ((itemView = convertView) == null) {
			itemView = LayoutInflater.from(context).inflate(R.layout.movie_list_item, parent, false);
		}

		ShowingMovieViewHolder holder;
		// The holder is created once per inflated row and then reused whenever the row is
		// recycled.
		if ((holder = (ShowingMovieViewHolder) itemView.getTag()) == null) {
			holder = new ShowingMovieViewHolder(this, itemView);
			itemView.setTag(holder);
		}

		Movie movie = this.movies.get(position);
		holder.name.setText(movie.getName());
		holder.actor.setText(movie.getActor());
		holder.duration.setText(PriceFormatter.formatDuration(movie.getDuration()));
		holder.rating.setText(String.valueOf(movie.getRating()));
		// The show-count text fills the string format with the cinema count first and today's
		// schedule count second.
		holder.showCount.setText(resources.getString(R.string.movie_showcount_format, Integer.valueOf(movie.getCinemaCount()), Integer.valueOf(movie.getTodayScheduleNum())));
		// Showing movies use the rating and show count, so the showtime slot is hidden.
		holder.showTime.setVisibility(View.GONE);
		// The status image appears only when the status is 1, and the tag image only when the tag
		// is 1.
		holder.status.setVisibility(movie.getStatus() == 1 ? View.VISIBLE : View.GONE);
		holder.tag.setVisibility(movie.getTag() == 1 ? View.VISIBLE : View.GONE);
		imageLoader.displayImage(movie.getThumb(), holder.poster, AppConfig.defaultImageOptions());
		return itemView;
	}

	@Override
	public final void notifyDataSetChanged() {
		LogUtil.debug("MovieShowingAdapter notifyDataSetChanged >>>");
		super.notifyDataSetChanged();
	}
}
