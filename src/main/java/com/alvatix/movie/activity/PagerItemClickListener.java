/*
 * Opens the detail screen for a clicked row only when the item is a Movie. Header rows and section
 * header entries are ignored because they are not Movie instances.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.widget.AdapterView;

import com.alvatix.movie.entity.Movie;

final class PagerItemClickListener implements AdapterView.OnItemClickListener {

	final MoviePagerAdapter pagerAdapter;

	PagerItemClickListener(MoviePagerAdapter pagerAdapter) {
		this.pagerAdapter = pagerAdapter;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item;
		if ((item = parent.getAdapter().getItem(position)) instanceof Movie) {
			Movie movie = (Movie) item;
			MovieListFragment.openMovieDetail(pagerAdapter.fragment, movie);
		}
	}
}
