/*
 * Marks the parent of an input as selected while the input has focus, so the container's selector
 * can style the whole row.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.view.ViewGroup;

final class FeedbackFocusListener implements View.OnFocusChangeListener {
    final FeedbackActivity activity;

    FeedbackFocusListener(
            FeedbackActivity activity) {
        this.activity = activity;
    }

    public final void onFocusChange(View view, boolean hasFocus) {
        ((ViewGroup) view.getParent()).setSelected(hasFocus);
    }
}
