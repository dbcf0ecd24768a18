/*
 * Moves the city list to the group whose name matches the letter chosen in the letter index.
 */
package com.alvatix.movie.activity;

import com.alvatix.movie.thirdparty.LetterChangeListener;

final class CitySearchCallback implements LetterChangeListener {
    final SelectCityActivity activity;

    CitySearchCallback(SelectCityActivity selectCityActivity) {
        this.activity = selectCityActivity;
    }

    @Override
    public final void onLetterChanged(String searchKey) {
        // A blank or whitespace-only key selects the first group. Otherwise every group is
        // checked, ignoring case. With several matches the last one stays selected, and with none
        // the list does not move.
        if (searchKey.trim().length() != 0) {
            int i = 0;
            int size = this.activity.groups.size();
            while (i < size) {
                if (this.activity.groups.get(i).name
                        .equalsIgnoreCase(searchKey)) {
                    this.activity.cityList.setSelectedGroup(i);
                    this.activity.cityList.resetScrollFlag();
                }
                i++;
            }
            return;
        }
        this.activity.cityList.setSelectedGroup(0);
        this.activity.cityList.resetScrollFlag();
    }
}
