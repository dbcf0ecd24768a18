/*
 * Callback for AlphabetIndexerBar that gets the newly selected letter, or a single space for the
 * search-icon row.
 */
package com.alvatix.movie.thirdparty;

public interface LetterChangeListener {
	public void onLetterChanged(String letter);
}
