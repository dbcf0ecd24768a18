package com.alvatix.movie.activity;

import android.view.View;
import android.view.ViewGroup;

/**
 * Mirrors a field's focus onto its parent's selected state.
 */
final class FeedbackFocusListener implements View.OnFocusChangeListener {
    final FeedbackActivity activity;

    FeedbackFocusListener(
            FeedbackActivity paramFeedbackActivity) {
        this.activity = paramFeedbackActivity;
    }

    /**
     * The parent must be a ViewGroup or this cast throws.
     */
    public final void onFocusChange(View paramView, boolean paramBoolean) {
        ((ViewGroup) paramView.getParent()).setSelected(paramBoolean);
    }
}
