/*
 * An expandable list that pins a copy of the group header for the topmost visible row over itself.
 * It registers itself as its own scroll listener. On each scroll it finds the group under point
 * (0,0), and when that differs from the remembered group it replaces the header view in the parent
 * FrameLayout. The two reset methods clear the remembered state so the next scroll rebuilds the
 * header.
 */
package com.alvatix.movie.thirdparty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

public class NmExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener
{

	
	/**
	 * -1 means no group is remembered, so the next onScroll with a valid row always rebuilds the
	 * header.
	 */
	private int stickyGroupPosition = -1;
	private View stickyHeaderView = null;
	/**
	 * After a reset, the first rebuild does not record its group, so the scroll after it rebuilds
	 * the header once more.
	 */
	private boolean firstScrollDone = false;
	
	public NmExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	public NmExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public NmExpandableListView(Context context) {
		super(context);
		super.setOnScrollListener(this);
	}
	
	public final void resetGroupPosition() {
		this.stickyGroupPosition = -1;
	}
	
	public final void resetScrollFlag() {
		this.firstScrollDone = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Gets the flat position of the row under the top-left corner; the cast below holds
		// because this list only ever registers itself as listener.
		int pos = view.pointToPosition(0, 0);
		if (pos != INVALID_POSITION) {
			long pgpos = ((NmExpandableListView) view).getExpandableListPosition(pos);
			int groupPos = ExpandableListView.getPackedPositionGroup(pgpos);
			if (this.stickyGroupPosition != groupPos) {
				// The parent has to be a FrameLayout; the header is added as its last child so it
				// draws above the list, 30 dp tall.
				FrameLayout frame = (FrameLayout) this.getParent();
				
				if (this.stickyHeaderView != null) {
					frame.removeView(this.stickyHeaderView);
				}
				this.stickyHeaderView = getExpandableListAdapter().getGroupView(
						groupPos, true, null, null);
				int height = (int) (30 * this.getResources().getDisplayMetrics().density);
				frame.addView(this.stickyHeaderView, frame.getChildCount(),
						new LayoutParams(LayoutParams.MATCH_PARENT, height));
				if (this.firstScrollDone) {
					this.stickyGroupPosition = groupPos;
				}
				else {
					this.firstScrollDone = true;
				}
			}
		}
	}
}
