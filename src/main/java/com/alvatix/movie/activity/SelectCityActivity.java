/*
 * City picker. LoadCitiesTask loads the cities in the background; buildGroups turns them into a
 * hot group plus letter groups, or a single search-result group, for an expandable list with an
 * alphabet index. When started with "locate" true (the default), it asks the shared LocationHelper
 * for one fix and offers the matching listed city. Choosing a city stores it through PrefsHelper,
 * sets the result and finishes, launching MainActivity only in locate mode. The activity registers
 * itself as LocationListener and unregisters both when a fix arrives and in onDestroy.
 */
package com.alvatix.movie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.alvatix.movie.R;
import com.alvatix.movie.entity.CouponInfo;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.thirdparty.AlphabetIndexerBar;
import com.alvatix.movie.thirdparty.LetterChangeListener;
import com.alvatix.movie.thirdparty.NmExpandableListView;
import com.alvatix.movie.util.LocationHelper;
import com.alvatix.movie.util.LocationListener;
import com.alvatix.movie.util.StatUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SelectCityActivity extends BaseActivity implements LocationListener {

    /**
     * The groups currently shown, which expandAllGroups walks by index.
     */
    List<CityGroup> groups = new ArrayList<CityGroup>();

    CityListAdapter adapter;

    NmExpandableListView cityList;

    View locatingProgress;

    private View retryView;

    View locatedCityView;

    TextView locatedCityText;

    LocationHelper locationManager;

    /**
     * Replaced by the first matching listed city or, when not locating, by the saved area.
     */
    CouponInfo locatedCity = new CouponInfo();

    /**
     * When true, the back title is hidden and choosing a city also starts MainActivity.
     */
    boolean locateOnStart;

    /**
     * 城市列表的索引
     */
    private AlphabetIndexerBar indexerBar;

    /**
     * 索引的监听事件
     */
    private LetterChangeListener indexListener = new CitySearchCallback(this);

    /**
     * 城市列表
     */
    List<CouponInfo> cities = new ArrayList<CouponInfo>();

    /**
     * 搜索城市
     */
    private EditText searchEdit;

    /**
     * 组点的监听事件
     */
    private ExpandableListView.OnGroupClickListener groupClickListener = new CityGroupClickListener(this);

    /**
     * 子类列表的监听事件
     */
    private ExpandableListView.OnChildClickListener childClickListener = new CityChildClickListener(this);

    /**
     * 城市搜索的监听事件
     */
    private TextWatcher searchWatcher = new CitySearchTextWatcher(this);

    /**
     * 搜索时只生成一个结果分组，否则生成热门城市分组和按首字母排序的分组
     */
    static List<CityGroup> buildGroups(List<CouponInfo> list, boolean isSearch) {
        // The search path returns exactly one group, which may be empty; a null list gives that
        // one empty group.
        List<CityGroup> result = new ArrayList<CityGroup>();
        if (isSearch) {
            CityGroup group = new CityGroup();
            group.name = "搜索城市";
            if (list != null) {
                group.getCities().addAll(list);
            }
            result.add(group);
        } else {
            // TreeMap orders the letter groups by key, so "C" follows "B" whatever order the
            // cities arrive in; non-letter keys sort by character code.
            Map<String, CityGroup> letterGroups = new TreeMap<String, CityGroup>();
            CityGroup hotGroup = new CityGroup();
            hotGroup.name = "热门城市";
            if (list != null && list.size() > 0) {
                for (CouponInfo city : list) {
                    // Hot cities (status == 1) go only into the hot group and never appear under
                    // their letter.
                    if (city.status == 1) {
                        hotGroup.getCities().add(city);
                        continue;
                    }
                    // Needs a non-empty address: "beijing" and "Baoding" both file under "B",
                    // while an empty address makes substring throw.
                    String letter = city.address.substring(0, 1).toUpperCase();
                    if (letterGroups.get(letter) == null) {
                        CityGroup group = new CityGroup();
                        group.setName(letter);
                        group.getCities().add(city);
                        letterGroups.put(letter, group);
                        continue;
                    }
                    letterGroups.get(letter).getCities().add(city);
                }
            }
            // The hot group always comes first, even when no city has status 1.
            result.add(hotGroup);
            for (String letter : letterGroups.keySet()) {
                result.add(letterGroups.get(letter));
            }
        }
        return result;
    }

    final void startLocate() {
        // Progress replaces both the located city row and the retry row until a fix arrives.
        locatingProgress.setVisibility(View.VISIBLE);
        locatedCityView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);

        // The listener is registered before the start call, so a fix delivered at once is not
        // missed.
        locationManager.addLocationListener(this);
        locationManager.startLocation();
    }

    static void selectCity(SelectCityActivity activity, CouponInfo city) {
        // A null city is ignored, leaving the screen open and the result unset.
        if (city != null) {
            CouponInfo savedCity = PrefsHelper.getArea(activity);
            // The result is RESULT_CANCELED when the saved city is unchanged and RESULT_OK
            // otherwise. The area is saved either way.
            if (savedCity != null && savedCity.equals(city)) {
                activity.setResult(RESULT_CANCELED);
            } else {
                activity.setResult(RESULT_OK);
            }
            // Only the id and description are stored.
            PrefsHelper.saveArea(activity, city.id, city.description);
            if (activity.locateOnStart) {
                activity.startActivity(new Intent(activity, MainActivity.class));
            }
            MobclickAgent.onEvent(activity, "city_choice", city.subtitle);
            activity.finish();
        }
    }

    static void expandAllGroups(SelectCityActivity activity) {
        int size = activity.groups.size();
        // The count comes from groups, so it must match what the adapter currently holds.
        for (int i = 0; i < size; i++) {
            activity.cityList.expandGroup(i);
        }
    }

    @Override
    public final void onLocationReceived(BDLocation location) {
        // Location is one-shot: the listener is removed and the helper stopped before the fix is
        // used.
        locationManager.removeLocationListener(this);
        locationManager.stop();
        // If the cities have not loaded yet, the progress view stays visible and the located row
        // stays hidden.
        if (cities.size() > 0) {
            locatingProgress.setVisibility(View.GONE);
            locatedCityView.setVisibility(View.VISIBLE);
        }
        if (location != null && !TextUtils.isEmpty(location.getCity())) {
            String currentCity = location.getCity();
            // 在城市列表中查找定位到的城市
            for (CouponInfo couponInfo : this.cities) {
                // Prefix match in both directions, so a located "北京市" matches a list entry "北京".
                // The first match wins; with no match, the previously held locatedCity or 定位失败 is shown.
                if (currentCity.startsWith(couponInfo.subtitle) || couponInfo.subtitle.startsWith(currentCity)) {
                    this.locatedCity = couponInfo;
                    break;
                }
            }
            // If no listed city matched and locatedCity still has no subtitle, 定位失败 is shown.
            locatedCityText.setText(locatedCity.subtitle == null ? "定位失败" : "我在: " + locatedCity.subtitle);
            retryView.setVisibility(View.GONE);
            // The row can only be tapped when a city name is available to select.
            locatedCityView.setClickable(locatedCity.subtitle != null);
        } else {
            // A null fix or one without a city name offers retry instead.
            retryView.setVisibility(View.VISIBLE);
            locatedCityText.setText("定位失败");
        }
    }

    @Override
    public void onBackPressed() {
        // The close event is logged after the default back handling has started finishing.
        super.onBackPressed();
        StatUtil.onEvent(this, "close");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.areas);

        // Defaults to true, so callers must pass false to skip locating.
        locateOnStart = getIntent().getBooleanExtra("locate", true);

        // 搜索城市
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(searchWatcher);
        // 搜索框焦点变化的监听
        searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));

        adapter = new CityListAdapter(this);

        cityList = (NmExpandableListView) findViewById(R.id.areas_list);

        cityList.setOnGroupClickListener(groupClickListener);
        cityList.setOnChildClickListener(childClickListener);
        cityList.setAdapter(adapter);

        indexerBar = (AlphabetIndexerBar) findViewById(R.id.indexerBar);
        indexerBar.setOnLetterSelectedListener(indexListener);

        locatedCityView = findViewById(R.id.located_city);
        locatedCityView.setClickable(false);
        locatedCityView.setOnClickListener(new CurrentCityClickListener(this));

        locatedCityText = (TextView) findViewById(R.id.located_city_text);
        locatingProgress = findViewById(R.id.located_progess);
        retryView = findViewById(R.id.located_city_retry);
        retryView.setOnClickListener(new CityRefreshClickListener(this));

        // 异步加载城市列表
        new LoadCitiesTask(this, (byte) 0).execute();

        // A single shared helper, which is why the listener is removed in onDestroy.
        locationManager = LocationHelper.getInstance();
        if (locateOnStart) {
            startLocate();
        } else {
            locatingProgress.setVisibility(View.GONE);
            findViewById(R.id.locate_title).setVisibility(View.GONE);
            // The saved area is used directly, so it must exist in this mode or reading subtitle
            // fails.
            locatedCity = PrefsHelper.getArea(this);
            locatedCityText.setText("我在: " + locatedCity.subtitle);
            locatedCityView.setClickable(true);
        }

        setTitle(R.string.select_city_title);

        // In locate mode the title back control is hidden, leaving the system back key as the only
        // way out without choosing.
        if (locateOnStart) {
            View backView = findViewById(R.id.title_back);
            backView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // A screen closed before its fix arrives leaves the shared helper.
        locationManager.removeLocationListener(this);
        super.onDestroy();
    }
}
