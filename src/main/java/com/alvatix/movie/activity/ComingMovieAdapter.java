/*
 * Backs the coming-movies list with a mixed list in which each Movie becomes a poster row and any
 * other object becomes a plain text section header showing its toString. buildSectionIndex records
 * the positions of the header entries. It runs in the constructor and again after every
 * notifyDataSetChanged, so findSectionStart can tell a scroll listener which section is in view.
 * The list is kept by reference, so callers change it in place and then call notifyDataSetChanged.
 * The shared ImageLoader singleton is set up here with AppConfig's configuration if no one has
 * done so yet.
 */
package com.alvatix.movie.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.alvatix.movie.R;
import com.alvatix.movie.config.AppConfig;
import com.alvatix.movie.entity.Movie;
import com.alvatix.movie.util.DensityUtil;
import com.alvatix.movie.util.LogUtil;
import com.alvatix.movie.util.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

final class ComingMovieAdapter extends BaseAdapter {

	/**
	 * Positions of the non-Movie header entries, in ascending order because buildSectionIndex
	 * walks the list forward; only findSectionStart reads it.
	 */
	List<Integer> sectionIndexes;
	final MovieListFragment fragment;
	private List<Object> movies;
	private ImageLoader imageLoader;

	public ComingMovieAdapter(MovieListFragment fragment, List movies) {
		this.fragment = fragment;
		this.movies = movies;
		this.imageLoader = ImageLoader.getInstance();
		// Initializes the shared loader only when no earlier caller has, so a second adapter does
		// not set it up again.
		if (!this.imageLoader.isInited()) {
			ImageLoaderConfiguration configuration = AppConfig.imageLoaderConfig(fragment.getActivity());
			this.imageLoader.init(configuration);
		}

		this.sectionIndexes = new ArrayList<>();
		this.buildSectionIndex();
	}

	// Returns the position of the last section header at or before the given position, or 0.
	static int findSectionStart(ComingMovieAdapter adapter, int position) {
		int sectionStart = 0;
		// Every entry is checked and the last one not above the position wins, which relies on the
		// ascending order: with headers at 0 and 5, position 7 gives 5 and position 3 gives 0.
		for (Integer index : adapter.sectionIndexes) {
			if (position >= index.intValue()) {
				sectionStart = index;
			}
		}
		return sectionStart;
	}

	private void buildSectionIndex() {
		this.sectionIndexes.clear();

		// A null list leaves the index empty.
		for (int index = 0; this.movies != null && index < this.movies.size(); ++index) {
			if (!(this.movies.get(index) instanceof Movie)) {
				this.sectionIndexes.add(Integer.valueOf(index));
			}
		}

	}

	@Override
	public final int getCount() {
		return this.movies == null ? 0 : this.movies.size();
	}

	@Override
	public final Object getItem(int position) {
		Object item;
		// A position past the end returns null instead of throwing; getView relies on this when it
		// asks for position + 1 on the last row.
		if (position > this.getCount() - 1) {
			item = null;
		} else {
			item = this.movies.get(position);
		}

		return item;
	}

	@Override
	public final long getItemId(int position) {
		return (long) position;
	}

	@Override
	public final int getItemViewType(int position) {
		int viewType;
		// Type 1 is a movie row and 0 a header; both must stay below getViewTypeCount, so a
		// recycled view is only handed back to a row of the same kind.
		if (this.movies.get(position) instanceof Movie) {
			viewType = 1;
		} else {
			viewType = 0;
		}

		return viewType;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Object item = this.movies.get(position);
		Context context = parent.getContext();
		if (item instanceof Movie) {
			Movie movie = (Movie) item;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.movie_list_item, parent, false);
			}

			ComingMovieViewHolder holder;
			if ((holder = (ComingMovieViewHolder) convertView.getTag()) == null) {
				holder = new ComingMovieViewHolder(this, convertView);
				convertView.setTag(holder);
			}

			holder.name.setText(movie.getName());
			holder.actor.setText(movie.getActor());
			holder.duration.setText(PriceFormatter.formatDuration(movie.getDuration()));
			holder.showTime.setText(movie.getDesc());
			// Coming movies show no rating or show count, and the showtime slot carries the
			// movie's description instead.
			holder.rating.setVisibility(View.GONE);
			holder.showCount.setVisibility(View.GONE);
			// The divider is drawn only when another movie follows, so the last row and a row
			// before a header get none (getItem yields null past the end).
			boolean nextIsMovie = this.getItem(position + 1) instanceof Movie;
			holder.divider.setVisibility(nextIsMovie ? View.VISIBLE : View.GONE);
			holder.tag.setVisibility(movie.getTag() == 1 ? View.VISIBLE : View.GONE);
			imageLoader.displayImage(movie.getThumb(), holder.poster, AppConfig.defaultImageOptions());
		} else {
			TextView header;
			if (convertView == null) {
				// Header views are built in code with padding converted from 12 dp and 3 dp to
				// pixels for the current screen.
				header = new TextView(context);
				int horizontalPadding = DensityUtil.dpToPx(this.fragment.getActivity(), 12.0F);
				int verticalPadding = DensityUtil.dpToPx(this.fragment.getActivity(), 3.0F);
				header.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
				header.setBackgroundColor(fragment.getResources().getColor(R.color.bg_gray_level2));
			} else {
				// A recycled view for a header row is always a TextView, because headers have
				// their own view type.
				header = (TextView) convertView;
			}

			header.setText(item.toString());
			convertView = header;
		}

		return convertView;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final void notifyDataSetChanged() {
		LogUtil.debug("MovieComingAdapter notifyDataSetChanged >>>");
		super.notifyDataSetChanged();
		// The index is rebuilt so findSectionStart matches the changed list.
		this.buildSectionIndex();
	}
}
