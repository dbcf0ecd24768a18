/*
 * Maps the order tab RadioGroup to pager pages: the my_group0 button shows page 0, and any other
 * checked id shows page 1.
 */
package com.alvatix.movie.activity;

import android.widget.RadioGroup;

import com.alvatix.movie.R;

final class OrderTabCheckListener implements RadioGroup.OnCheckedChangeListener{

final MyFragment fragment;
	OrderTabCheckListener(MyFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
        MyFragment.showPage(this.fragment, checkedId == R.id.my_group0 ? 0 : 1);
	}

}
