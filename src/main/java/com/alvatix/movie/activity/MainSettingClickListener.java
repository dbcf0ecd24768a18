/*
 * Opens the settings screen from the main screen. It is started through the activity, so the
 * result returns to the activity under request code 1.
 */
package com.alvatix.movie.activity;

import android.content.Intent;
import android.view.View;

final class MainSettingClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainSettingClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onClick(View v) {

        Intent intent = new Intent(v.getContext(),
                SettingActivity.class);
		activity.startActivityForResult(intent,
                1);
	}
}
