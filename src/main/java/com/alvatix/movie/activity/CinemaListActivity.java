/*
 * Hosts CinemaListFragment below a shared title bar, building the vertical container in code
 * instead of from a layout resource.
 */
package com.alvatix.movie.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alvatix.movie.R;

public class CinemaListActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout container = new LinearLayout(this);
		// The fragment transaction below targets the container by this id, so it must be set
		// before the add.
		container.setId(1);
		container.setOrientation(LinearLayout.VERTICAL);

		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		content.addView(container);

		// Inflated first so the title bar sits above the fragment's view in the vertical
		// container.
		getLayoutInflater().inflate(R.layout.shared_title_bar, container);

		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState != null) {
			return;
		}
		CinemaListFragment fragment = new CinemaListFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(container.getId(), fragment);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
