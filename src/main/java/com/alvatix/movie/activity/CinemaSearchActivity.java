/*
 * Filters a list of cinemas handed in by the caller, matching a keyword against name or address,
 * and opens the chosen cinema's schedule. A text watcher is attached to the search box, and
 * filterCinemas either fills the result list or, for an empty keyword, shows the saved search
 * history instead. The history comes from preferences and saveKeyword adds to it. The title
 * depends on whether a movie id was passed.
 */
package com.alvatix.movie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.entity.Cinema;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 影院筛选页。传递extra_mid过来则是为它做筛选，反之则相当于全局搜索影院
 */
public class CinemaSearchActivity extends BaseActivity {
    /**
     * 0 when no movie was passed; forwarded to the schedule screen.
     */
    long movieId;
    String movieName;
    /**
     * Taken from the extra_favorite_cinemas extra and only read; filterCinemas needs it non-null
     * once a keyword is typed.
     */
    List<Cinema> favoriteCinemas;// 待筛选的影院

    private List<String> history;

    AutoCompleteTextView searchEdit;
    private View clearButton;
    View historyContainer;
    ArrayAdapter<String> historyAdapter;

    ListView resultList;
    CinemaSearchResultAdapter resultAdapter;
    List<Cinema> results;

    /**
     * Forwards the cinema with the current movie id and name, started for a result so the
     * RESULT_OK or RESULT_CANCELED the schedule screen sets on favorite toggles is returned to
     * this activity.
     */
    static void openSchedule(CinemaSearchActivity activity, Cinema cinema) {
        Intent intent = new Intent(activity, CinemaScheduleActivity.class);
        intent.putExtra("extra_cinema", cinema);
        intent.putExtra("extra_movie_name", activity.movieName);
        intent.putExtra("extra_mid", activity.movieId);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Matching is a case-insensitive substring test in the default locale, scanning the cinemas in
     * order so results keep their input order. Example: "Mall" lowercases to "mall" and matches a
     * cinema whose address contains "Grand MALL". The results list is cleared first, so each call
     * starts fresh, and history is hidden while a keyword is present.
     */
    static void filterCinemas(CinemaSearchActivity activity, String keyword) {
        View clearView = activity.findViewById(R.id.search_clear);
        String lowerKeyword = keyword.toLowerCase();
        boolean isEmpty = TextUtils.isEmpty(lowerKeyword);
        clearView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        activity.historyContainer.setVisibility(View.GONE);
        activity.results.clear();
        if (!isEmpty) {
            /* 按影院名称或地址匹配 */
            for (int i = 0; i < activity.favoriteCinemas.size(); i++) {
                Cinema cinema = activity.favoriteCinemas.get(i);
                if (cinema.getName().toLowerCase().contains(lowerKeyword)
                        || cinema.getAddr().toLowerCase().contains(lowerKeyword)) {
                    activity.results.add(cinema);
                }
            }
        } else {
            // Notified first: it re-runs the empty-view update, which would show the empty tip
            // again after the lines below.
            activity.resultAdapter.notifyDataSetChanged();
            // For an empty keyword the history shows only if it has entries, and the result list
            // and its empty tip are both hidden.
            int historyCount = activity.historyAdapter.getCount();
            activity.historyContainer.setVisibility(historyCount <= 0 ? View.GONE : View.VISIBLE);
            activity.resultList.setVisibility(View.GONE);
            activity.resultList.getEmptyView().setVisibility(View.GONE);
            return;
        }
        activity.resultAdapter.notifyDataSetChanged();
    }

    static void saveKeyword(CinemaSearchActivity activity) {
        // Stores the trimmed text of the search box.
        PrefsHelper.addSearchHistory(activity, activity.searchEdit.getText().toString().trim());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cinema_search);

        Intent intent = getIntent();
        movieId = intent.getLongExtra("extra_mid", 0L);
        movieName = intent.getStringExtra("extra_movie_name");
        // Not checked for null here.
        favoriteCinemas = intent.getParcelableArrayListExtra("extra_favorite_cinemas");

        LogUtil.log("onCreate >>> mid=" + movieId);

        results = new ArrayList<Cinema>();

        if (movieId == 0) {
            setTitle(R.string.cinema_search_title);
        } else {
            setTitle(movieName);
        }

        searchEdit = (AutoCompleteTextView) findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this, (byte) 0));

        clearButton = findViewById(R.id.search_clear);
        clearButton.setOnClickListener(new ClearTextListener(this));

        historyContainer = findViewById(R.id.search_history_parent);
        ListView historyList = (ListView) findViewById(R.id.search_history_list);

        // A null history from preferences becomes an empty list so the adapter always has one.
        history = PrefsHelper.getSearchHistory(this);
        if (history == null) {
            history = new ArrayList<String>();
        }
        historyContainer.setVisibility(history.isEmpty() ? View.GONE : View.VISIBLE);

        historyAdapter = new SearchHistoryAdapter(this, this, history);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new HistoryItemClickListener(this));

        resultList = (ListView) findViewById(R.id.search_result_list);
        resultAdapter = new CinemaSearchResultAdapter(this, (byte) 0);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new CinemaItemClickListener(this));

        // The empty tip is created in code and added to the result list's parent, with 50 pixels
        // of top padding.
        TextView emptyTip = new TextView(this);
        emptyTip.setText(R.string.cinema_search_empty);
        emptyTip.setTextColor(getResources().getColor(R.color.tx_h3));
        emptyTip.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyTip.setPadding(0, 50, 0, 0);
        emptyTip.setGravity(Gravity.CENTER);
        ((ViewGroup) resultList.getParent()).addView(emptyTip);
        resultList.setEmptyView(emptyTip);
        // Hidden after setEmptyView, which shows it at once for the still empty adapter.
        emptyTip.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
