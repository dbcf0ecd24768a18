/*
 * Sends any tap to the captured fragment's openSearch, the same method MainSearchClickListener
 * reaches through the fragment tagged "1".
 */
package com.alvatix.movie.activity;

import android.view.View;

final class CinemaSearchClickListener implements View.OnClickListener {

    final CinemaListFragment fragment;

    CinemaSearchClickListener(CinemaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.openSearch();
    }
}
