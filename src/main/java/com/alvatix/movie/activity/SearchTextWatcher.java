/*
 * Re-filters the cinema search results after each change to the search box, ignoring the before
 * and during hooks.
 */
package com.alvatix.movie.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	final CinemaSearchActivity activity;

	private SearchTextWatcher(CinemaSearchActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// Every edit, including clearing to empty, passes the full current text to filterCinemas.
		CinemaSearchActivity.filterCinemas(activity, editable.toString());
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * The byte argument is ignored; this constructor only gives package code access to the private
	 * one.
	 */
	SearchTextWatcher(CinemaSearchActivity activity, byte unused) {
		this(activity);
	}
}
