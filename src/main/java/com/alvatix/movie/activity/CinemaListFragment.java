/*
 * Lists cinemas for one movie, whose id and name come from the hosting activity's intent, and lets
 * the user narrow them with a radio filter and a district popup. loadData registers a listener on
 * the shared LocationHelper and starts locating, while requestCinemas issues the MovieApi call;
 * loadTask keeps at most one such call in flight. The full result is held in cinemas, and
 * filteredCinemas is the list bound to the adapter, which refreshFavorites rebuilds in place with
 * favorite cinemas moved to the top. The filter popup is built on first use and creates
 * filterItems and filterAdapter, which buildAreaFilter fills.
 */
package com.alvatix.movie.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvatix.movie.R;
import com.alvatix.movie.api.MovieApi;
import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.config.AppConfig;
import com.alvatix.movie.entity.Cinema;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.util.LocationHelper;
import com.alvatix.movie.util.LocationTracker;
import com.alvatix.movie.util.LogUtil;
import com.alvatix.movie.util.PriceFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public class CinemaListFragment extends Fragment implements Reloadable {

	/**
	 * Holds the running cinema request; a null or done future lets a new load start.
	 */
	Future<?> loadTask;
	LocationHelper locator;

	LocationTracker tracker;

	long movieId;
	String movieName;

	/**
	 * Full list, created as an ArrayList in onCreate, which the cast in openSearch relies on.
	 */
	List<Cinema> cinemas;
	/**
	 * Backing list of cinemaAdapter; refreshFavorites clears and refills it rather than
	 * reassigning it, because the adapter holds this instance.
	 */
	private List<Cinema> filteredCinemas;
	/**
	 * Popup rows as "filterId,name,count" strings; null until showFilterPopup first runs.
	 */
	ArrayList<String> filterItems;

	View loadingParent;
	View failView;
	ImageView funcButton;

	PullToRefreshListView listView;
	private RadioGroup filterGroup;

	ViewGroup filterBar;

	PopupWindow filterPopup;
	private CinemaListAdapter cinemaAdapter;

	AreaFilterAdapter filterAdapter;
	TextView locationText;

	ProgressBar locationProgress;

	/**
	 * Keeps cinemas matching the checked radio id (hasTuan, hasSeat or all). With a null
	 * restrictArea every match is kept; otherwise the string is "id,name,..." and a cinema passes
	 * only if id equals the popup area id and its district equals name, or name is "全部", which
	 * keeps all. With "all" checked and "<area id>,DistrictA,3", only DistrictA cinemas remain;
	 * the first field must parse as an int.
	 */
	private ArrayList<Cinema> filterCinemas(int filterGroupId, String restrictArea) {
		ArrayList<Cinema> filteredCinemas = new ArrayList<Cinema>();
		for (Cinema cinema : cinemas) {
			if ((filterGroupId == R.id.cinema_filter_hasTuan && cinema.isHasTuan())
					|| (filterGroupId == R.id.cinema_filter_hasSeat && cinema.isHasSeat())
					|| filterGroupId == R.id.cinema_filter_all) {
				if (restrictArea != null) {
					String[] ary = restrictArea.split(",");
					int restrictId = Integer.parseInt(ary[0]);
					String areaName = ary[1];
					if (R.id.cinema_filter_popup_area == restrictId
							&& (cinema.getDistrictName().equals(areaName) || "全部".equals(areaName))) {
						filteredCinemas.add(cinema);
					}
				} else {
					filteredCinemas.add(cinema);
				}
			}
		}
		return filteredCinemas;
	}

	/**
	 * Rebuilds popup rows for filterId from the cinemas passing the radio filter alone. The first
	 * row is the "全部" entry with count 0. For the area id each district is counted, and a blank
	 * district is renamed "其他" on the Cinema object itself. Districts A, A and blank give
	 * "id,全部,0" followed by "id,A,2" and "id,其他,1" in CinemaCountComparator order; other ids get
	 * only the first row.
	 */
	final void buildAreaFilter(int filterId) {
		filterItems.clear();
		filterItems.add(filterId + "," + "全部" + "," + 0);

		ArrayList<Cinema> filteredCinemas = filterCinemas(filterGroup.getCheckedRadioButtonId(), null);

		Map<String, Integer> areaHash = new HashMap<String, Integer>();
		for (int i = 0; i < filteredCinemas.size(); i++) {
			Cinema cinema = filteredCinemas.get(i);
			switch (filterId) {
				case R.id.cinema_filter_popup_area:
					String area = cinema.getDistrictName();
					if (area == null || area.trim().length() == 0) {
						area = "其他";
						cinema.setDistrictName(area);
					}

					Integer oldCount = areaHash.get(area);
					Integer newCount = oldCount == null ? 1 : oldCount + 1;
					areaHash.put(area, newCount);
					break;
			}
		}

		ArrayList<Map.Entry<String, Integer>> areaArray = new ArrayList<Map.Entry<String, Integer>>(
				areaHash.entrySet());
		Collections.sort(areaArray, new CinemaCountComparator(this));
		for (Map.Entry<String, Integer> entry : areaArray) {
			filterItems.add(filterId + "," + entry.getKey() + "," + entry.getValue());
		}

		filterAdapter.notifyDataSetChanged();
	}

	static void requestCinemas(CinemaListFragment fragment, ResponseCallback callback) {
		// Does nothing while a previous request is still running. City, user id and ticket are
		// read from PrefsHelper at call time, and movieId is 0 when the intent had no extra.
		if (fragment.loadTask == null || fragment.loadTask.isDone()) {
			long cityId = PrefsHelper.getAreaId(fragment.getActivity());
			long userId = PrefsHelper.getUserId(fragment.getActivity());
			String userToken = PrefsHelper.getUserTicket(fragment.getActivity());
			fragment.loadTask = new MovieApi(fragment.getActivity())
					.getCinemaList(cityId, fragment.movieId, userId, userToken).getAsync(callback);
		}
	}

	static void openCinemaSchedule(CinemaListFragment fragment, Cinema cinema) {
		Intent intent = new Intent(fragment.getActivity(), CinemaScheduleActivity.class);
		intent.putExtra("extra_cinema", cinema);
		intent.putExtra("extra_mid", fragment.movieId);
		intent.putExtra("extra_movie_name", fragment.movieName);
		// Uses request code 0, so the result lands in onActivityResult, which refreshes favorites.
		fragment.startActivityForResult(intent, 0);
	}

	final void showLoadFailed(int stringResourceId) {
		// A ViewStub can be inflated only once and then leaves the view hierarchy, so the inflated
		// view is kept for later failures.
		if (failView == null) {
			failView = ((ViewStub) getView().findViewById(R.id.shared_loading_failed_stub)).inflate();
		}

		failView.setVisibility(View.VISIBLE);
		loadingParent.setVisibility(View.VISIBLE);

		TextView tv = (TextView) failView.findViewById(R.id.shared_fail_text);
		tv.setText(stringResourceId);

		// Each failure sets a fresh retry listener, which replaces the previous one.
		failView.findViewById(R.id.shared_fail_retrybtn).setOnClickListener(new CinemaReloadClickListener(this));
	}

	final void loadData() {
		// Skipped while a request runs. The cinema list is not requested here: this only registers
		// a load listener on the locator and starts locating.
		if (loadTask == null || loadTask.isDone()) {
			LogUtil.log("loadData start>>>>");

			locationProgress.setIndeterminate(true);
			locationText.setText(R.string.locating);

			locator.addLocationListener(new CinemaLocationLoadListener(this));
			locator.startLocation();
		}
	}

	final void refreshFavorites() {
		// The popup's area choice is stored as the filter bar's tag, so it is combined here with
		// the checked radio id.
		ArrayList<Cinema> filteredCinemas = filterCinemas(filterGroup.getCheckedRadioButtonId(), (String) filterBar.getTag());
		List<String> favoriteCinemas = PrefsHelper.getCinemaFavorites(getActivity());
		ArrayList<Cinema> collects = new ArrayList<Cinema>();
		for (int i = 0; i < filteredCinemas.size(); i++) {
			Cinema cinema = filteredCinemas.get(i);
			cinema.setHasCollect(false);
			// A null favorites list marks nothing; each stored id is parsed with Long.parseLong
			// and must be numeric.
			for (int j = 0; favoriteCinemas != null && j < favoriteCinemas.size(); j++) {
				if (cinema.getCinemaId() == Long.parseLong(favoriteCinemas.get(j))) {
					cinema.setHasCollect(true);
					collects.add(cinema);
				}
			}
		}

		// Moves favorites to the front while keeping their relative order: [A, B, C] with C as a
		// favorite becomes [C, A, B].
		filteredCinemas.removeAll(collects);
		filteredCinemas.addAll(0, collects);

		// Filled in place because the adapter holds this list instance.
		this.filteredCinemas.clear();
		this.filteredCinemas.addAll(filteredCinemas);
		cinemaAdapter.notifyDataSetChanged();
	}

	static void showFilterPopup(CinemaListFragment fragment) {
		// Built once and reused. filterItems and filterAdapter are created with it, so they stay
		// null until the popup is first shown.
		if (fragment.filterPopup == null) {
			fragment.filterPopup = new PopupWindow(fragment.getActivity());
			ColorDrawable background = new ColorDrawable(fragment.getResources().getColor(R.color.translucent));
			fragment.filterPopup.setBackgroundDrawable(background);
			fragment.filterPopup.setOutsideTouchable(true);
			fragment.filterPopup.setWidth(AppConfig.screenWidth);
			fragment.filterPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			fragment.filterPopup.setTouchable(true);
			fragment.filterPopup.setFocusable(true);
			fragment.filterPopup.setOnDismissListener(new PopupDismissListener(fragment));

			View popupView = fragment.getLayoutInflater(null).inflate(R.layout.cinema_filter_popup, fragment.listView, false);
			ListView popupList = (ListView) popupView.findViewById(R.id.cinema_filter_popup_list);
			fragment.filterItems = new ArrayList<String>();
			fragment.filterAdapter = new AreaFilterAdapter(fragment, fragment.getActivity(), fragment.filterItems);
			popupList.setAdapter(fragment.filterAdapter);
			popupList.setOnItemClickListener(new CinemaFilterItemClickListener(fragment));
			((RadioGroup) popupView.findViewById(R.id.cinema_filter_popup_group))
					.setOnCheckedChangeListener(new CinemaTabCheckListener(fragment));
			fragment.filterPopup.setTouchInterceptor(new PopupTouchListener(fragment, popupView));
			fragment.filterPopup.setContentView(popupView);
		}

		// Rows are rebuilt on every opening, for the tab checked in the popup's own radio group.
		fragment.filterPopup.showAsDropDown(fragment.filterBar, 0, 0);
		fragment.buildAreaFilter(((RadioGroup) fragment.filterPopup.getContentView()
				.findViewById(R.id.cinema_filter_popup_group)).getCheckedRadioButtonId());
	}

	static void showLocationFailed(CinemaListFragment fragment) {
		fragment.showLoadFailed(R.string.error_no_location);

		fragment.listView.onRefreshComplete();
		// Stops the pull-to-refresh spinner and stamps the current time as the last update.
		fragment.listView.setLastUpdatedLabel(PriceFormatter.formatDate(System.currentTimeMillis(), "MM-dd HH:mm"));

		fragment.locationText.setText(R.string.location_fail);
	}

	static void showNetworkError(CinemaListFragment fragment) {
		fragment.showLoadFailed(R.string.error_no_network);
	}

	protected final void startLocating() {
		// Unlike loadData, this has no loadTask guard and registers CinemaLocationListener instead
		// of the load listener.
		locator.addLocationListener(new CinemaLocationListener(this));

		locationProgress.setIndeterminate(true);
		locationText.setText(R.string.locating);

		locator.startLocation();
	}

	@Override
	public final void reload() {
		LogUtil.log("onCityChanged");
		// Cancelling makes isDone() return true, so the loadData call below is not blocked by the
		// old request.
		if (loadTask != null && !loadTask.isDone()) {
			loadTask.cancel(true);
		}

		if (failView != null) {
			failView.setVisibility(View.GONE);
		}
		loadingParent.setVisibility(View.VISIBLE);

		// Resets the area restriction to the comma-separated form that filterCinemas parses, and
		// resets the bar label to its default text.
		filterBar.setTag("2131099669,全部,0");
		((TextView) filterBar.getChildAt(0)).setText("筛选");

		loadData();
	}

	public final void openSearch() {
		Intent intent = new Intent(getActivity(), CinemaSearchActivity.class);
		intent.putExtra("extra_mid", movieId);
		intent.putExtra("extra_movie_name", movieName);
		// The cast holds because cinemas is created as an ArrayList in onCreate.
		intent.putParcelableArrayListExtra("extra_favorite_cinemas", (ArrayList<? extends Parcelable>) cinemas);
		startActivityForResult(intent, 0);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((TextView) getActivity().findViewById(R.id.title_name)).setText(movieName);

		funcButton = (ImageView) getActivity().findViewById(R.id.title_func_btn);
		// cinemas is still the empty list from onCreate at this point, so the search button starts
		// hidden.
		funcButton.setVisibility(cinemas.isEmpty() ? View.GONE : View.VISIBLE);
		funcButton.setOnClickListener(new CinemaSearchClickListener(this));

		loadData();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result, whether from search or from a schedule screen, reapplies favorites;
		// request and result codes are ignored.
		refreshFavorites();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		locator = LocationHelper.getInstance();
		tracker = LocationTracker.getInstance(getActivity());

		cinemas = new ArrayList<Cinema>();
		filteredCinemas = new ArrayList<Cinema>();

		Intent intent = getActivity().getIntent();

		movieId = intent.getLongExtra("extra_mid", 0);
		movieName = intent.getStringExtra("extra_movie_name");
		LogUtil.log("onCreate >>> movieid=" + movieId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.main_cinema, container, false);
		loadingParent = contentView.findViewById(R.id.shared_loading_parent);
		listView = ((PullToRefreshListView) contentView.findViewById(R.id.cinema_list));
		// The adapter is bound to filteredCinemas, so later in-place changes appear after
		// notifyDataSetChanged.
		cinemaAdapter = new CinemaListAdapter(this, getActivity(), filteredCinemas);
		listView.setAdapter(cinemaAdapter);
		listView.setOnRefreshListener(new CinemaRefreshListener(this));
		TextView emptyView = new TextView(getActivity());
		emptyView.setMinHeight(200);
		emptyView.setText("没有影院数据");
		emptyView.setGravity(Gravity.CENTER);
		listView.setEmptyView(emptyView);

		filterBar = (ViewGroup) contentView.findViewById(R.id.cinema_filter_adv);
		filterBar.setOnClickListener(new CinemaFilterBarClickListener(this));

		filterGroup = ((RadioGroup) contentView.findViewById(R.id.cinema_filter_group));
		filterGroup.setOnCheckedChangeListener(new CinemaRadioCheckListener(this));

		locationText = (TextView) contentView.findViewById(R.id.cinema_location);
		locationProgress = (ProgressBar) contentView.findViewById(R.id.cinema_location_progress);
		locationProgress.setProgressDrawable(locationProgress.getIndeterminateDrawable());

		// Shows the locator's last known address, if there is one, before any new locating starts.
		String cachedAddress = locator.getLastAddress();
		if (!TextUtils.isEmpty(cachedAddress)) {
			locationText.setText(cachedAddress);
		}

		ViewGroup locationBar = (ViewGroup) locationText.getParent();
		locationBar.setOnClickListener(new CinemaRetryListener(this));

		return contentView;
	}

	@Override
	public void onDestroy() {
		if (loadTask != null && !loadTask.isDone()) {
			loadTask.cancel(true);
		}

		// Pairs with tracker.start() in onStart.
		tracker.stop();

		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtil.log("");
	}

	@Override
	public void onStart() {
		super.onStart();

		tracker.start();
	}
}
