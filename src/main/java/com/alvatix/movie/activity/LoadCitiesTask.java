/*
 * Loads all cities into the activity's cities field in doInBackground, then in onPostExecute
 * rebuilds the grouped list and fills in the located-city row. A load failure returns false and
 * leaves the list as it was, but the location step still runs over whatever cities holds.
 */
package com.alvatix.movie.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvatix.movie.entity.CouponInfo;
import com.alvatix.movie.storage.CityRepository;

import java.util.Iterator;

final class LoadCitiesTask extends AsyncTask {
    final SelectCityActivity activity;

    private LoadCitiesTask(SelectCityActivity selectCityActivity) {
        this.activity = selectCityActivity;
    }

    /**
     * The byte argument is ignored.
     */
    LoadCitiesTask(SelectCityActivity selectCityActivity, byte b) {
        this(selectCityActivity);
    }

    private Boolean loadCities() {
        try {
            this.activity.cities = CityRepository
                    .queryAllCities(this.activity.getApplicationContext());
            return Boolean.valueOf(true);
        } catch (Exception e) {
            return Boolean.valueOf(false);
        }
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        return loadCities();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            this.activity.groups = SelectCityActivity.buildGroups(
                    this.activity.cities, false);
            this.activity.adapter.notifyDataSetChanged();
            SelectCityActivity.expandAllGroups(this.activity);
        }
        // With no city name from the location manager, the spinner and the located row are left as
        // they are.
        String cityName = this.activity.locationManager.getCityName();
        if (!TextUtils.isEmpty(cityName)) {
            Iterator it = this.activity.cities.iterator();
            while (it.hasNext()) {
                CouponInfo couponInfo = (CouponInfo) it.next();
                // Prefix matching works both ways, so a located name "Shanghai City" matches the
                // subtitle "Shanghai". The first match in list order wins.
                if (cityName.startsWith(couponInfo.subtitle)
                        || couponInfo.subtitle.startsWith(cityName)) {
                    this.activity.locatedCity = couponInfo;
                    break;
                }
            }
            // The spinner is swapped for the located-city row.
            this.activity.locatingProgress.setVisibility(View.GONE);
            this.activity.locatedCityView.setVisibility(View.VISIBLE);
            // If no city matched, the previous locatedCity is shown, or 定位失败 when there is none.
            TextView textView = this.activity.locatedCityText;
            StringBuilder stringBuilder = new StringBuilder("\u6211\u5728: ");
            textView.setText(this.activity.locatedCity.subtitle == null ? "定位失败" : stringBuilder
                    .append(this.activity.locatedCity.subtitle)
                    .toString());
            // The row takes clicks only when a located city name is shown.
            this.activity.locatedCityView.setClickable(this.activity.locatedCity.subtitle != null);
        }
    }
}
