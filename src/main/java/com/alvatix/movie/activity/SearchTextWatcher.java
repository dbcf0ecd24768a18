package com.alvatix.movie.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	final CinemaSearchActivity activity;

	private SearchTextWatcher(CinemaSearchActivity cinemasearchactivity) {
		super();

		this.activity = cinemasearchactivity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// Every edit, including clearing to empty, passes the full current text to filterCinemas.
		CinemaSearchActivity.filterCinemas(activity, editable.toString());
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	/**
	 * The byte argument is ignored; this only delegates.
	 */
	SearchTextWatcher(CinemaSearchActivity cinemasearchactivity, byte byte0) {
		this(cinemasearchactivity);
	}
}
