/*
 * Runs the app's three-tab home screen: movies (tab 0), cinemas (tab 1) and the account tab (tab
 * 2). The account tab shows LoginFragment or MyFragment, depending on whether a user is stored.
 * Each tab's fragment is kept in the FragmentManager under its index as a string tag ("0", "1",
 * "2"). switchTab hides the others, shows or creates the wanted one and adjusts the title bar.
 * Login, logout and city changes reload or swap those tagged fragments. A one-shot location fix
 * may offer to switch to the detected city.
 */
package com.alvatix.movie.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvatix.movie.R;
import com.alvatix.movie.entity.CouponInfo;
import com.alvatix.movie.entity.UserAccount;
import com.alvatix.movie.storage.CityRepository;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.update.UpdateChecker;
import com.alvatix.movie.util.LocationHelper;
import com.alvatix.movie.util.LocationListener;
import com.alvatix.movie.util.LogUtil;
import com.alvatix.movie.util.ResourceManager;
import com.alvatix.movie.util.StatUtil;
import com.alvatix.movie.util.ToastUtil;

import java.util.Iterator;
import java.util.List;

public class MainActivity extends BaseActivity implements OnLoginStateListener, LocationListener {

	private TabWidget tabWidget;
	/**
	 * Index of the tab now shown; -1 means no tab has been selected yet, so the first switchTab
	 * call has no previous tab to deselect.
	 */
	private int selectedTab = -1;
	private TextView titleName;
	private View cityParent;
	private ImageView funcButton;
	LocationHelper locationHelper;

	/**
	 * The inflated item is a TextView whose top drawable is the tab icon, so picId should be a
	 * selector that reacts to setSelected.
	 */
	private View createTabView(int nameId, int picId) {
		TextView textView = (TextView) getLayoutInflater().inflate(R.layout.main_tab_item, tabWidget, false);
		textView.setCompoundDrawablesWithIntrinsicBounds(0, picId, 0, 0);
		textView.setText(nameId);
		return textView;
	}

	private void switchTab(int newTab, boolean isReload) {
		// Re-selecting the current tab does nothing unless a reload is asked for.
		if (selectedTab == newTab && !isReload) {
			return;
		}

		LogUtil.log("changedTabTo index=" + newTab);
		View content = findViewById(R.id.main_content);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.disallowAddToBackStack();

		// All three tab tags are looked up and hidden, so only the fragment shown below stays
		// visible.
		Fragment fragmentTab0 = fragmentManager.findFragmentByTag("1");
		Fragment fragmentTab1 = fragmentManager.findFragmentByTag("0");
		Fragment fragmentTab2 = fragmentManager.findFragmentByTag("2");

		if (fragmentTab0 != null) {
			fragmentTransaction.hide(fragmentTab0);
		}
		if (fragmentTab1 != null) {
			fragmentTransaction.hide(fragmentTab1);
		}
		if (fragmentTab2 != null) {
			fragmentTransaction.hide(fragmentTab2);
		}

		Fragment currFragment = fragmentManager.findFragmentByTag(selectedTab + "");
		LogUtil.log("hide currtab[" + selectedTab + "] currFramgnet=" + currFragment);
		if (currFragment != null) {
			currFragment.setMenuVisibility(false);
			currFragment.setUserVisibleHint(false);
			fragmentTransaction.hide(currFragment);
		}
		Fragment newFragment = fragmentManager.findFragmentByTag(newTab + "");
		// A LoginFragment left in the account tab after the user has logged in is dropped, so
		// createFragment builds MyFragment instead.
		if (newFragment instanceof LoginFragment && PrefsHelper.isLoggedIn(this)) {
			LogUtil.log("remove login fragment=" + currFragment);
			fragmentTransaction.remove(newFragment);
			newFragment = null;
		}

		if (newFragment == null) {
			// createFragment returns null for indices other than 0, 1 or 2.
			newFragment = createFragment(newTab);
			fragmentTransaction.add(content.getId(), newFragment, newTab + "");
			LogUtil.log("add fragment=" + newFragment);
		} else {
			LogUtil.log("show framgnet=" + newFragment);
			fragmentTransaction.show(newFragment);
		}

		newFragment.setMenuVisibility(true);
		newFragment.setUserVisibleHint(true);

		fragmentTransaction.commitAllowingStateLoss();
		// Running the transaction at once attaches a newly added fragment before reload is called
		// on it below.
		fragmentManager.executePendingTransactions();

		if (isReload && newFragment instanceof Reloadable) {
			((Reloadable) newFragment).reload();
		}

		// Only the previous tab's view is deselected; with selectedTab at -1 there is none.
		if (selectedTab != -1)
			tabWidget.getChildAt(selectedTab).setSelected(false);

		selectedTab = newTab;

		tabWidget.getChildAt(selectedTab).setSelected(true);

		// Tabs 0 and 1 show the city picker in the title bar. Tab 1 adds a search button, and tab
		// 2 swaps the city picker for a title and a settings button.
		switch (newTab) {
		case 0:
			cityParent.setVisibility(View.VISIBLE);
			titleName.setVisibility(View.INVISIBLE);
			funcButton.setVisibility(View.GONE);
			break;

		case 1:
			cityParent.setVisibility(View.VISIBLE);
			titleName.setVisibility(View.INVISIBLE);
			funcButton.setVisibility(View.VISIBLE);
			funcButton.setImageResource(R.drawable.ic_search);
			funcButton.setOnClickListener(new MainSearchClickListener(this));
			break;

		case 2:
			cityParent.setVisibility(View.GONE);
			titleName.setVisibility(View.VISIBLE);
			// The account title reads "login" while no user is stored.
			titleName.setText(PrefsHelper.isLoggedIn(this) ? R.string.main_tab_2 : R.string.login);
			funcButton.setImageResource(R.drawable.ic_setting);
			funcButton.setVisibility(View.VISIBLE);
			funcButton.setOnClickListener(new MainSettingClickListener(this));
			break;

		default:
			break;
		}

		// Each tab switch is also reported as a statistics event named after the tab.
		switch (newTab) {
		case 0:
			StatUtil.onEvent(this, "movie");
			break;
		case 1:
			StatUtil.onEvent(this, "cinema");
			break;
		case 2:
			StatUtil.onEvent(this, "my");
			break;
		default:
			break;
		}

	}

	static void onMenuItemClick(MainActivity activity, int position) {
		activity.switchTab(position, false);
	}

	// Closes the app and releases location, cached resources and the image loader
	static void exitApp(MainActivity activity) {
		// Location updates, cached resources and the image loader are released after finish is
		// requested.
		activity.finish();
		activity.locationHelper.stop();
		ResourceManager.getInstance(activity).release();
		ImageLoader.getInstance().destroy();
	}

	private void changeCity(CouponInfo city) {
		// Only the city's description is shown in the title and stored, along with its id.
		LogUtil.log("change city to >> " + city.subtitle);
		((TextView) findViewById(R.id.title_city_name)).setText(city.description);
		PrefsHelper.saveArea(this, city.id, city.description);
		// Only the movie and cinema tabs depend on the city, so only they are reloaded.
		refreshFragments(0, 1);
	}

	static void changeCity(MainActivity activity, CouponInfo city) {
		activity.changeCity(city);
	}

	/**
	 * Takes tab indices and turns them into fragment tags; tabs whose fragment was never created,
	 * or is not Reloadable, are skipped.
	 */
	private void refreshFragments(int... tabIndex) {
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		for (int i = 0; i < tabIndex.length; i++) {
			Fragment fragment = fragmentManager.findFragmentByTag(tabIndex[i] + "");
			if (fragment != null && fragment instanceof Reloadable) {
				((Reloadable) fragment).reload();
			}
		}
	}

	private Fragment createFragment(int index) {
		Fragment fragment = null;
		switch (index) {
		case 0:
			fragment = new MovieListFragment();
			break;
		case 1:
			fragment = new CinemaListFragment();
			break;
		case 2:
			// The account tab is chosen by whether a user is stored: none gives LoginFragment,
			// otherwise MyFragment.
			UserAccount user = PrefsHelper.getUser(this);
			if (user == null) {
				fragment = new LoginFragment();
			} else {
				fragment = new MyFragment();
			}
			break;
		default:
			break;
		}
		return fragment;
	}

	@Override
	public final void onLoginSuccess() {
		LogUtil.log("onLoginSuccess >>>");
		FragmentManager fm = this.getSupportFragmentManager();
		// The fragment tagged "1" is cast to CinemaListFragment, which createFragment(1) always
		// produces.
		CinemaListFragment fragment1 = (CinemaListFragment) fm.findFragmentByTag("1");
		if (fragment1 != null)
			fragment1.reload();

		Fragment fragment2 = fm.findFragmentByTag("2");
		// The account tab only needs swapping if it does not already hold MyFragment.
		if (!(fragment2 instanceof MyFragment)) {
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			if (fragment2 != null)
				fragmentTransaction.remove(fragment2);
			// The new account fragment is added at once only while that tab is visible; otherwise
			// switchTab creates it when the tab is next opened.
			if (selectedTab == 2) {
				View bodyContent = findViewById(R.id.main_content);
				fragmentTransaction.add(bodyContent.getId(), createFragment(2), "2");
			}
			fragmentTransaction.commit();
		}

	}

	@Override
	public final void onLogout() {
		LogUtil.log("onLoginExpired >>>");
		FragmentManager fm = this.getSupportFragmentManager();
		CinemaListFragment fragment1 = (CinemaListFragment) fm.findFragmentByTag("1");
		if (fragment1 != null)
			fragment1.reload();

		Fragment fragment2 = fm.findFragmentByTag("2");
		// Mirrors onLoginSuccess: the account tab is swapped back to a login form unless it
		// already is one.
		if (!(fragment2 instanceof LoginFragment)) {
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			if (fragment2 != null)
				fragmentTransaction.remove(fragment2);
			if (selectedTab == 2) {
				View bodyContent = findViewById(R.id.main_content);
				fragmentTransaction.add(bodyContent.getId(), createFragment(2), "2");
			}
			fragmentTransaction.commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 returning RESULT_OK means the stored area was changed, so it is read back and
		// applied. Request 1 returning result code 100 is treated as a logout.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			changeCity(PrefsHelper.getArea(this));
		} else if (requestCode == 1 && resultCode == 100) {
			onLogout();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		LogUtil.log("onCreate");

		locationHelper = LocationHelper.getInstance();
		locationHelper.init(this);
		locationHelper.addLocationListener(this);
		// Location is started only here and stopped in onStop, so the detected-city check runs at
		// most once per creation.
		locationHelper.startLocation();

		// titlebar
		findViewById(R.id.title_back).setVisibility(View.GONE);
		titleName = (TextView) findViewById(R.id.title_name);
		funcButton = (ImageView) findViewById(R.id.title_func_btn);
		String areaName = PrefsHelper.getAreaName(this);
		((TextView) findViewById(R.id.title_city_name)).setText(areaName);
		cityParent = findViewById(R.id.title_city_parent);
		cityParent.setOnClickListener(new CitySelectClickListener(this));

		// TabWidget
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);

		// tabwidget's childs
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
		tabWidget.addView(createTabView(R.string.main_tab_0, R.drawable.ic_main_tab0_selector), layoutParams);
		tabWidget.addView(createTabView(R.string.main_tab_1, R.drawable.ic_main_tab1_selector), layoutParams);
		tabWidget.addView(createTabView(R.string.main_tab_2, R.drawable.ic_main_tab2_selector), layoutParams);
		// Each tab's click listener carries its child index, which becomes the tab index passed to
		// switchTab.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			tabWidget.getChildAt(i).setOnClickListener(new MainItemClickListener(this, i));
		}

		int index = 0;
		// A restored instance reopens the tab saved in onSaveInstanceState; a fresh start uses the
		// Intent's "tab_index", defaulting to 0.
		if (savedInstanceState != null) {
			index = savedInstanceState.getInt("tab_index");
		} else {
			index = this.getIntent().getIntExtra("tab_index", 0);
		}

		final boolean reload = this.getIntent().getBooleanExtra("tab_reload", false);
		LogUtil.log("onCreate >>>> tabindex=" + index + ", reload=" + reload);
		switchTab(index, reload);

		// 更新检测
		new UpdateChecker(this).checkUpdateSilently();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean consumed = false;
		// Back is consumed here. From tabs 1 or 2 it returns to tab 0. On tab 0 it asks before
		// exiting instead of closing straight away.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (this.selectedTab != 0) {
				this.switchTab(0, false);
			} else {
				AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage(R.string.main_exit)
						.setPositiveButton(R.string.ok, new MainDialogConfirmListener(this))
						.setNegativeButton(R.string.cancel, new MainDialogDismissListener(this)).create();
				dialog.show();
			}
			consumed = true;
		} else {
			consumed = super.dispatchKeyEvent(event);
		}
		return consumed;
	}

	@Override
	protected void onDestroy() {
		LogUtil.log("ondestroy");
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new Intent without "tab_index" keeps the current tab, which switchTab then ignores
		// unless "tab_reload" is true.
		int i = intent.getIntExtra("tab_index", selectedTab);
		final boolean reload = intent.getBooleanExtra("tab_reload", false);
		switchTab(i, reload);
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.log("onResume");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		LogUtil.log("onSaveInstanceState");
		outState.putInt("tab_index", this.selectedTab);
	}

	@Override
	protected void onStop() {
		locationHelper.stop();
		super.onStop();
		LogUtil.log("onStop");
	}

	@Override
	public final void onLocationReceived(BDLocation location) {
		// The listener removes itself on the first callback, so only one fix is acted on.
		locationHelper.removeLocationListener(this);
		if (isFinishing())
			return;

		if (location != null) {
			String cityName = location.getCity();

			if (TextUtils.isEmpty(cityName))
				return;

			String savedCityName = PrefsHelper.getAreaName(this);
			// Names match when either one starts with the other. For example, a fix of "Shanghai
			// City" matches a saved "Shanghai", so no prompt appears.
			boolean include = (cityName != null && savedCityName != null && (cityName.startsWith(savedCityName) || savedCityName
					.startsWith(cityName)));
			if (!include) {
				List<CouponInfo> cities = CityRepository.queryAllCities(this);

				if (cities != null) {
					CouponInfo matchedCity = null;

					for (CouponInfo item : cities) {
						// The first stored city whose subtitle prefix-matches the fix, in either
						// direction, is offered; later matches are ignored.
						if (cityName.startsWith(item.subtitle) || item.subtitle.startsWith(cityName)) {
							matchedCity = item;
							break;
						}
					}

					if (matchedCity != null) {
						final CouponInfo finalCity = matchedCity;
						// The negative button switches city through MainDialogOkListener, and the
						// positive button keeps the current city and just closes the dialog.
						AlertDialog dialog = new AlertDialog.Builder(this).setMessage("检测到您所在地为 " + finalCity.subtitle + "，是否更换城市？")
								.setNegativeButton(R.string.change_city, new MainDialogOkListener(this, finalCity))
								.setPositiveButton(R.string.continue_city, null).create();
						dialog.show();
					} else {
						ToastUtil.getInstance().show(this, R.string.city_not_open_tips);
					}
				} else {
					ToastUtil.getInstance().show(this, "未检测到您的所在城市");
				}
			}
		}
	}
}
