/*
 * Handles a tap on a search-history row by putting that keyword into the search box and filtering
 * cinemas with it. The cursor moves to the end of the text so further typing appends to it.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final CinemaSearchActivity activity;

    HistoryItemClickListener(CinemaSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The keyword is read from the tapped view's text, so each history row must be a TextView.
        String keyword = ((TextView)view).getText().toString();
        activity.searchEdit.setText(keyword);
        activity.searchEdit.setSelection(keyword.length());
        CinemaSearchActivity.filterCinemas(activity, keyword);
    }
}
