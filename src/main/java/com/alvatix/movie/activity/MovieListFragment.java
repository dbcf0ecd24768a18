/*
 * Hosts a two-page movie list in which a radio group and a ViewPager stay in step. Each radio
 * button gets a click listener holding its index, and page changes check the matching button: page
 * 0 maps to the showing button, any other page to the soon button. Pages come from
 * MoviePagerAdapter. After the activity is created a RefreshRunnable is posted to the pager.
 * reload shows each page's loading view or its pull-to-refresh spinner, then refetches the list
 * through loadMovies.
 */
package com.alvatix.movie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvatix.movie.R;
import com.alvatix.movie.api.MovieApi;
import com.alvatix.movie.entity.Movie;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.util.LogUtil;

public class MovieListFragment extends Fragment implements OnPageChangeListener, Reloadable {
    
    private RadioGroup categoryGroup;
    
    ViewPager pager;
    
    MoviePagerAdapter pagerAdapter;

    /**
     * Fetches the showing movies for the saved area and hands the result to a ListLoadCallback
     * that holds this fragment.
     */
    final void loadMovies() {
        LogUtil.debug("loadComingMovieData");
        long areaId = PrefsHelper.getAreaId(getActivity());
        new MovieApi(getActivity()).getShowingMovies(areaId).getAsync(new ListLoadCallback(this));
    }
    
    /**
     * Jumps without animation.
     */
    final void selectPage(int pos) {
        pager.setCurrentItem(pos, false);
    }

    /**
     * Id, name and status go under the keys MovieDetailActivity reads; the status decides whether
     * that screen treats the movie as coming.
     */
    static void openMovieDetail(MovieListFragment fragment, Movie movie) {
        Intent intent = new Intent(fragment.getActivity(), MovieDetailActivity.class);
        intent.putExtra("extra_movie_id", movie.getMovieId());
        intent.putExtra("extra_movie_name", movie.getName());
        intent.putExtra("extra_movie_status", movie.getStatus());
        fragment.startActivity(intent);
    }

    static void markNeedsRefresh(MovieListFragment fragment) {
        fragment.needsRefresh = true;
    }
    
    /**
     * Set only by markNeedsRefresh and never cleared in this class, so once it is set every later
     * reload takes the pull-to-refresh path.
     */
    boolean needsRefresh;

    /**
     * Walks only the pages the pager currently holds as children. Without the flag, each page
     * shows its loading view and hides its fail view if it has one; with the flag, the page's list
     * shows the refresh spinner. Either way one fetch follows.
     */
    @Override
    public final void reload() {
        int childrenCount = pager.getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            View subview = pager.getChildAt(i);
            if (!needsRefresh) {
                subview.findViewById(R.id.shared_loading_parent).setVisibility(View.VISIBLE);
                View failView = subview.findViewById(R.id.shared_fail_parent);
                if (failView != null) {
                    failView.setVisibility(View.GONE);
                }
            } else {
                PullToRefreshListView refresh = (PullToRefreshListView) subview.findViewById(R.id.moviepage_list);
                refresh.setRefreshing();
            }
        }
        loadMovies();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.debug("onCreateView");
        View rootView = inflater.inflate(R.layout.main_movie, container, false);
        categoryGroup = (RadioGroup) rootView.findViewById(R.id.movie_group);
        categoryGroup.setOnCheckedChangeListener(new TabCheckedChangeListener(this));
        for (int i = 0; i < categoryGroup.getChildCount(); i++) {
            View radioBtnView = categoryGroup.getChildAt(i);
            // The copied index ties each button to the page at the same position.
            final int pos = i;
            radioBtnView.setOnClickListener(new TabClickListener(this, pos));
        }

        pagerAdapter = new MoviePagerAdapter(this);
        pager = (ViewPager) rootView.findViewById(R.id.movie_pager);
        pager.setAdapter(pagerAdapter);
        
        pager.setOnPageChangeListener(this);
        
        // Starts on the showing page.
        selectPage(0);
        
        
        return rootView;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {}


    @Override
    public void onPageScrollStateChanged(int arg0) {}
    @Override
    public void onPageSelected(int pos) {
        LogUtil.debug(">>>>>>>>>>" + "pos" + pos);
        // Any page other than 0 checks the soon button.
        categoryGroup.check(pos == 0 ? R.id.movie_group_showing : R.id.movie_group_soon);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.debug("onActivityCreated");
        // Posting runs the refresh later on the UI thread, after the current lifecycle callback
        // returns.
        pager.post(new RefreshRunnable(this));
    }

    @Override
    public void onDestroy() {
        LogUtil.debug("onStop");
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug("onCreate");
    }

    @Override
    public void onPause() {
        LogUtil.debug("onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug("onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.debug("onStart");
    }

    @Override
    public void onStop() {
        LogUtil.debug("onStop");
        super.onStop();
    }
    
}
