/*
 * Shows or hides the deals past the first three in the activity's deal container, and flips the
 * more button's label and arrow to match. Rows are inflated and bound only the first time they are
 * needed, then hidden or shown on later taps.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.entity.Deal;

import java.util.List;

final class ExpandToggleListener implements View.OnClickListener {
    final CinemaScheduleActivity activity;
    private final List deals;
    /**
     * True while the extra rows are visible; it starts false, so the first tap expands.
     */
    boolean expanded;
    private final TextView moreButton;

    ExpandToggleListener(CinemaScheduleActivity activity, List deals,
            TextView moreButton) {
        super();
        this.activity = activity;
        this.deals = deals;
        this.moreButton = moreButton;
    }

    @Override
    public final void onClick(View view) {
        // Only indices from 3 up are touched; with 5 deals, rows 3 and 4 toggle and rows 0 to 2
        // stay as they are. A list of three or fewer deals changes only the button.
        for (int i = 3; i < deals.size(); i++) {
            View row = this.activity.tuanContainer.getChildAt(i);
            // Collapsing hides rows rather than removing them, so expanding again
            // reuses the existing views.
            if (expanded) {
                row.setVisibility(View.GONE);
            } else if (row == null) {
                View newRow = this.activity.getLayoutInflater().inflate(
                        R.layout.cinema_schedule_tuan_item,
                        this.activity.tuanContainer, false);
                CinemaScheduleActivity.bindDealView(this.activity, (Deal) deals.get(i), newRow);
                this.activity.tuanContainer.addView(newRow, i);
            } else {
                row.setVisibility(View.VISIBLE);
            }
        }

        // The flag flips after the loop, so during the loop it still holds the state before this
        // tap.
        expanded = !expanded;
        int textId;
        if (expanded) {
            textId = R.string.shared_more_text_fold;
        } else {
            textId = R.string.shared_more_text_expand;
        }
        moreButton.setText(textId);

        int arrowId;
        if (expanded) {
            arrowId = R.drawable.ic_arrow_up;
        } else {
            arrowId = R.drawable.ic_arrow_down;
        }

        moreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowId, 0);
    }
}
