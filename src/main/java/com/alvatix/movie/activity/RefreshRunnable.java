/*
 * Runnable that reloads the fragment's movie lists through loadMovies when run.
 */
package com.alvatix.movie.activity;

final class RefreshRunnable implements Runnable {

	final MovieListFragment fragment;

	RefreshRunnable(MovieListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.loadMovies();
	}
}
