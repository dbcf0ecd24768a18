/*
 * Filters the city picker as the search text changes, rebuilding the activity's groups from the
 * matches and then refreshing and expanding the list. Text made only of ASCII letters is matched
 * as an in-order letter sequence against each city's title. Any other text is matched as a
 * substring of the subtitle, and blank text restores the full list.
 */
package com.alvatix.movie.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.alvatix.movie.entity.CouponInfo;

import java.util.ArrayList;
import java.util.List;

final class CitySearchTextWatcher implements TextWatcher {
    final SelectCityActivity activity;

    CitySearchTextWatcher(SelectCityActivity selectCityActivity) {
        this.activity = selectCityActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start,
            int count, int after) {
        // The group position is reset before every edit, ahead of the new filtering.
        this.activity.cityList.resetGroupPosition();
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before,
            int count) {
        List matchedCities;
        if (charSequence.toString().trim().length() != 0) {
            matchedCities = new ArrayList();
            char[] letters = charSequence.toString().toCharArray();
            // The regex checks the untrimmed text, so "bj " with a trailing space takes the
            // subtitle path.
            boolean matches = charSequence.toString().matches("[a-zA-Z]+");
            for (CouponInfo couponInfo : this.activity.cities) {
                if (matches) {
                    // In letter mode only entries with status 1 are skipped, while in substring
                    // mode only status 0 entries are kept.
                    if (couponInfo.status != 1) {
                        // letters must appear in the spelling in the typed order
                        int lastIndex = -1;
                        int matched = 0;
                        // A letter missing after the previous match drops the city: "jb" on
                        // "beijing" finds j at 3, then b searched from 4 gives -1.
                        for (int charIndex = 0; charIndex < letters.length; charIndex++) {
                            // Typed letters are lowercased, so only lowercase title letters match.
                            // For "bj" on "beijing": b is at 0, j searched from 1 is at 3, so the
                            // city is kept.
                            int index = couponInfo.title.indexOf(
                                    String.valueOf(letters[charIndex])
                                            .toLowerCase(), lastIndex + 1);
                            matched = (index < 0 || lastIndex >= index) ? 0 : 1;
                            lastIndex = index;
                            if (matched == 0) {
                                break;
                            }
                        }
                        if (matched != 0) {
                            matchedCities.add(couponInfo);
                        }
                    } else {
                        continue;
                    }
                } else if (couponInfo.subtitle.contains(charSequence)
                        && couponInfo.status == 0) {
                    matchedCities.add(couponInfo);
                }
            }
            // The second argument is true for a filtered result and false for the full list.
            this.activity.groups = SelectCityActivity.buildGroups(matchedCities,
                    true);
        } else {
            this.activity.groups = SelectCityActivity.buildGroups(
                    this.activity.cities, false);
        }
        // The adapter reads groups live, so it is notified only after groups is replaced.
        this.activity.adapter.notifyDataSetChanged();
        SelectCityActivity.expandAllGroups(this.activity);
    }
}
