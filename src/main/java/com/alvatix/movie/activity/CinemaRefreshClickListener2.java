package com.alvatix.movie.activity;

import android.view.View;

final class CinemaRefreshClickListener2 implements View.OnClickListener {

    final CinemaListFragment fragment;

    CinemaRefreshClickListener2(CinemaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.openSearch();
    }
}
