/*
 * Supplies the two pages of the movie list pager. Page 0 lists showing movies through
 * ShowingMovieAdapter, and page 1 lists coming movies through ComingMovieAdapter with a floating
 * section label. It owns the two lists that ListLoadCallback refills. Its notifyDataSetChanged
 * then walks every attached page to end the refresh, stamp the time, hide the loading overlay,
 * toggle the empty text and redraw the inner list. showLoadFailed instead puts the failure view
 * and a retry button on the current page. On both pages, clicks and pulls lead back to the
 * fragment through shared listener types.
 */
package com.alvatix.movie.activity;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvatix.movie.R;
import com.alvatix.movie.entity.Movie;
import com.alvatix.movie.util.LogUtil;
import com.alvatix.movie.util.PriceFormatter;

import java.util.ArrayList;
import java.util.List;

final class MoviePagerAdapter extends PagerAdapter {

	final MovieListFragment fragment;
	List<Movie> showingMovies;
	List<Object> comingMovies;

	public MoviePagerAdapter(MovieListFragment fragment) {
		this.showingMovies = new ArrayList<>();
		this.comingMovies = new ArrayList<>();
		this.fragment = fragment;
	}

	public final void showLoadFailed() {
		LogUtil.debug("notifyDataSetLoadFailed >>> page=" + this.fragment.pager.getCurrentItem());
		// Takes the pager child at the current item's index as the page being shown.
		View page = this.fragment.pager.getChildAt(fragment.pager.getCurrentItem());
		((PullToRefreshListView) page.findViewById(R.id.moviepage_list)).onRefreshComplete();
		View loadingParent = page.findViewById(R.id.shared_loading_parent);
		loadingParent.setVisibility(View.VISIBLE);
		View failParent;
		// The failure layout comes from a ViewStub inflated on the first failure; later failures
		// find the already inflated view by its id.
		if ((failParent = loadingParent.findViewById(R.id.shared_fail_parent)) == null) {
			failParent = ((ViewStub) page.findViewById(R.id.shared_loading_failed_stub)).inflate();
		}

		failParent.setVisibility(View.VISIBLE);
		View retryButton = failParent.findViewById(R.id.shared_fail_retrybtn);
		retryButton.setVisibility(View.VISIBLE);
		// A new retry listener is attached on each failure, replacing the earlier one.
		retryButton.setOnClickListener(new RetryFailureClickListener(this, failParent, loadingParent));
	}

	@Override
	public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
		// Removes exactly the view that instantiateItem added and returned.
		viewGroup.removeView((View) object);
	}

	@Override
	public final int getCount() {
		return 2;
	}

	@Override
	public final Object instantiateItem(ViewGroup viewGroup, int position) {
		LogUtil.debug("instantiateItem  pos=" + position);
		View page = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.movie_page_item,
				viewGroup, false);
		// Inflated without attaching and then added by hand, so the page view itself is the key
		// object that isViewFromObject compares.
		viewGroup.addView(page);
		PullToRefreshListView listView = (PullToRefreshListView) page.findViewById(R.id.moviepage_list);
		BaseAdapter listAdapter = null;
		// Positions other than 0 and 1 would leave a null adapter; getCount limits the pager to
		// those two.
		if (position == 1) {
			ComingMovieAdapter comingAdapter = new ComingMovieAdapter(this.fragment, this.comingMovies);
			TextView floatText = (TextView) page.findViewById(R.id.moviepage_float_txt);
			listView.setOnScrollListener(new FloatHeaderScrollListener(comingAdapter, floatText));
			listAdapter = comingAdapter;
		} else if (position == 0) {
			listAdapter = new ShowingMovieAdapter(this.fragment, this.showingMovies);
		}

		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new PagerItemClickListener(this));
		listView.setOnRefreshListener(new PagerRefreshListener(this));
		return page;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final void notifyDataSetChanged() {
		LogUtil.debug("MoviePagesAdapter notifyDataSetChanged >>>");

		for (int index = 0; index < this.fragment.pager.getChildCount(); ++index) {
			View page = this.fragment.pager.getChildAt(index);
			PullToRefreshListView listView;
			(listView = (PullToRefreshListView) page.findViewById(R.id.moviepage_list)).onRefreshComplete();
			listView.setLastUpdatedLabel(PriceFormatter.formatDate(System.currentTimeMillis(), "MM-dd HH:mm"));
			// The loading overlay is hidden on every page, including one that was showing the
			// failure view.
			page.findViewById(R.id.shared_loading_parent).setVisibility(View.GONE);
			HeaderViewListAdapter headerAdapter;
			// The list's adapter is a HeaderViewListAdapter wrapping the BaseAdapter set in
			// instantiateItem, so the wrapped count excludes header rows. Child index 0 gets the
			// showing-empty text and any other index gets the coming-empty text.
			if ((headerAdapter = (HeaderViewListAdapter) listView.getRefreshableView().getAdapter()).getWrappedAdapter().getCount() == 0) {
				TextView emptyText;
				(emptyText = (TextView) page.findViewById(R.id.moviepage_list_empty)).setVisibility(View.VISIBLE);
				emptyText.setText(index == 0 ? R.string.movie_showing_empty : R.string.movie_soon_empty);
				// An emptied page is told too, or the list would still count the old rows.
				((BaseAdapter) headerAdapter.getWrappedAdapter()).notifyDataSetChanged();
			} else {
				page.findViewById(R.id.moviepage_list_empty).setVisibility(View.GONE);
				((BaseAdapter) headerAdapter.getWrappedAdapter()).notifyDataSetChanged();
			}
		}

	}
}
