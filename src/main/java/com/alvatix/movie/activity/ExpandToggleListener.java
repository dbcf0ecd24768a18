package com.alvatix.movie.activity;

import android.view.View;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.entity.Deal;

import java.util.List;

/**
 * Shows or hides every deal after the first three in tuanContainer. Those rows are inflated only
 * on the first expand.
 */
final class ExpandToggleListener implements View.OnClickListener {
    final CinemaScheduleActivity activity;
    private final List deals;
    boolean expanded;
    private final TextView moreButton;

    ExpandToggleListener(CinemaScheduleActivity cinemascheduleactivity, List list,
            TextView textview) {
        super();
        this.activity = cinemascheduleactivity;
        this.deals = list;
        this.moreButton = textview;
    }

    @Override
    public final void onClick(View view) {
        // Starts at index 3 because the first three rows always stay visible. The child index in
        // tuanContainer is taken to equal the deal index.
        for (int i = 3; i < deals.size(); i++) {
            View view1 = this.activity.tuanContainer.getChildAt(i);
            // Collapsing hides rows rather than removing them, so expanding again
            // reuses the existing views.
            if (expanded) {
                view1.setVisibility(View.GONE);
            } else if (view1 == null) {
                View view2 = this.activity.getLayoutInflater().inflate(
                        R.layout.cinema_schedule_tuan_item,
                        this.activity.tuanContainer, false);
                CinemaScheduleActivity.bindDealView(this.activity, (Deal) deals.get(i), view2);
                // Inserted at position i so the child index keeps matching the deal index.
                this.activity.tuanContainer.addView(view2, i);
            } else {
                view1.setVisibility(View.VISIBLE);
            }
        }

        // Flipped only after the loop, so the loop acts on the state before this tap.
        expanded = !expanded;
        TextView textview = moreButton;
        int j;
        // When expanded the button shows the fold text with an up arrow; when collapsed it shows
        // the expand text with a down arrow.
        if (expanded) {
            j = R.string.shared_more_text_fold;
        } else {
            j = R.string.shared_more_text_expand;
        }
        textview.setText(j);

        int k;
        if (expanded) {
            k = R.drawable.ic_arrow_up;
        } else {
            k = R.drawable.ic_arrow_down;
        }

        moreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, k, 0);
    }
}
