package com.alvatix.movie.activity;

import android.view.View;
import android.widget.TextView;

import com.alvatix.movie.util.LogUtil;

import java.util.List;
import java.util.Map;

final class DaySelectListener implements View.OnClickListener {
    final CinemaScheduleActivity activity;
    private final String date;
    private final Map sessionsByDate;

    DaySelectListener(CinemaScheduleActivity cinemascheduleactivity, String date,
            Map sessionsByDate) {
        super();
        this.activity = cinemascheduleactivity;
        this.date = date;
        this.sessionsByDate = sessionsByDate;
    }

    @Override
    public final void onClick(View view) {
        int i = activity.dateContainer.indexOfChild(view);
        // Tapping the day that is already selected does nothing.
        if (activity.selectedDayIndex == i) {
            return;
        }

        LogUtil.debug("bindDaySchedule >> date=" + date);
        // The old selection is cleared before the new one is set. selectedDayIndex must always be
        // a valid child index of dateContainer.
        activity.dateContainer.getChildAt(activity.selectedDayIndex).setSelected(false);
        view.setSelected(true);
        activity.selectedDayIndex = i;

        // Every day label is rewritten. The selected day shows formatDate of its tag; the others
        // show getDayLabel of their index.
        for (int j = 0; j < activity.dateContainer.getChildCount(); j++) {
            TextView textview = (TextView) activity.dateContainer.getChildAt(j);
            if (j == activity.selectedDayIndex) {
                textview
                        .setText(CinemaScheduleActivity.formatDate((String) textview.getTag()));
            } else {
                textview
                        .setText(CinemaScheduleActivity.getDayLabel(j));
            }
        }

        // The day's sessions are looked up by the tapped view's tag, so each tag must be a key of
        // sessionsByDate. A missing key passes null on.
        CinemaScheduleActivity.showDaySessions(activity, (List) sessionsByDate.get(view.getTag()));
    }
}
