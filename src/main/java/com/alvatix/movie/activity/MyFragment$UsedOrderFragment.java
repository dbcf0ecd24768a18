package com.alvatix.movie.activity;

import android.os.Bundle;
import android.widget.ListAdapter;

public class MyFragment$UsedOrderFragment extends MyFragment$UnuseOrderFragment {
	
	@Override
	protected final ListAdapter createAdapter() {
		return new UsedOrderAdapter( this, getActivity(), orders );
	}

	@Override
	public void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// Set after super.onCreate and before the first loadPage in onActivityCreated, so the
		// first request already uses type 3.
		orderType = 3;//used
	}
	
}
