/*
 * Shows four guide images in a ViewPager with a circle indicator and, once the user drags on the
 * last page, opens the activity named by the extra_forword_class string and closes the guide. The
 * page listener records the scroll state itself, because onPageScrolled alone does not say whether
 * a drag is under way.
 */
package com.alvatix.movie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.alvatix.movie.R;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * @note 引导图
 */
public class GuideActivity extends BaseActivity {

	private ViewPager pager;

	private String forwardClass;

	/**
	 * Does nothing when no class name was passed, yet the listener still finishes the guide
	 * afterwards.
	 */
	public final void jumpToForwardClass() {
		if (!TextUtils.isEmpty(forwardClass)) {
			Intent intent = new Intent();
			intent.setClassName(this, forwardClass);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		forwardClass = getIntent().getStringExtra("extra_forword_class");

		pager = (ViewPager) findViewById(R.id.guide_pager);
		pager.setAdapter(new GuidePagerAdapter(this, new int[] {
				R.drawable.guide1, R.drawable.guide2, R.drawable.guide3,
				R.drawable.guide4 }));

		CirclePageIndicator indictor = (CirclePageIndicator) findViewById(R.id.guide_indicator);
		indictor.setViewPager(pager);
		indictor.setOnPageChangeListener(new MyOnPageChangeListener(this));
	}

	public static class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		final GuideActivity activity;

		int scrollState;

		boolean hasNavigated;

		public MyOnPageChangeListener(GuideActivity activity) {
			this.activity = activity;
			hasNavigated = false;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			this.scrollState = state;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// A drag while page 3 is current, such as a swipe past the end, leaves the guide.
			if (position == 3) {

				// onPageScrolled fires many times during one drag, so hasNavigated limits the jump
				// and finish to once.
				if (scrollState == ViewPager.SCROLL_STATE_DRAGGING && !hasNavigated) {
					activity.jumpToForwardClass();
					activity.finish();
					hasNavigated = true;
				}
			}
		}

		@Override
		public void onPageSelected(int position) {
		}
	}
}
