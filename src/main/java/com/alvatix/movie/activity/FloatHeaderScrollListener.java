/*
 * Keeps a floating label at the top of the coming-movies list showing the section header above the
 * first visible row. It uses ComingMovieAdapter.findSectionStart and hides the label while the
 * list is at its top.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alvatix.movie.util.LogUtil;

final class FloatHeaderScrollListener implements AbsListView.OnScrollListener {

	final ComingMovieAdapter adapter;
	private TextView floatText;

	public FloatHeaderScrollListener(ComingMovieAdapter adapter, TextView floatText) {
		this.adapter = adapter;
		this.floatText = floatText;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		LogUtil.debug("list onscroll, firstItem=" + firstVisibleItem + ", itemcount=" + firstVisibleItem);
		// One is subtracted because the list's first row is its own header. With headers at 0 and
		// 5, firstVisibleItem 8 gives position 7, so item 5 supplies the text.
		int sectionStart = ComingMovieAdapter.findSectionStart(adapter, firstVisibleItem - 1);
		Object sectionItem = adapter.getItem(sectionStart);
		// If the section item is null, the label keeps whatever it showed before.
		if (firstVisibleItem == 0) {
			floatText.setVisibility(View.GONE);
		} else if (sectionItem != null) {
			floatText.setText(sectionItem.toString());
			floatText.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
	}
}
