/*
 * Opens the city picker from the main screen with "locate" set to false.
 */
package com.alvatix.movie.activity;

import android.content.Intent;
import android.view.View;

final class CitySelectClickListener implements View.OnClickListener {
    final MainActivity activity;

    CitySelectClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), SelectCityActivity.class);
        intent.putExtra("locate", false);
        // Started through the activity rather than the view's context, so the activity receives
        // the result under request code 0.
        activity.startActivityForResult(intent, 0);
    }

}
