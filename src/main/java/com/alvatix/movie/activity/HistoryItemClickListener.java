package com.alvatix.movie.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final CinemaSearchActivity activity;

    HistoryItemClickListener(CinemaSearchActivity cinemasearchactivity) {
        super();
        this.activity = cinemasearchactivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        String s = ((TextView)view).getText().toString();
        activity.searchEdit.setText(s);
        // The cursor is placed at the end, then the search runs straight away with the chosen
        // text.
        activity.searchEdit.setSelection(s.length());
        CinemaSearchActivity.filterCinemas(activity, s);
    }
}
