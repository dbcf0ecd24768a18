package com.alvatix.movie.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.entity.UserAccount;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.util.LogUtil;

/**
 * 我的页面，显示电影订单列表，查看历史订单.
 * 
 */
public class MyFragment extends Fragment implements Reloadable, ViewPager.OnPageChangeListener {
	
	/**
	 * Static, so it is shared by all instances. handleUserInvalid sets it, and nothing here sets
	 * it back to false.
	 */
	static boolean dataLoaded;
	private UserAccount user;
	private RadioGroup tabGroup;
	ViewPager viewPager;

	static void showPage( final MyFragment fragment, final int position ) {
		// false jumps straight to the page without the smooth scroll animation.
		fragment.viewPager.setCurrentItem( position, false );
	}

	static void markDataLoaded() {
		dataLoaded = true;
	}
	
	@Override
	public final void reload() {
		LogUtil.log( "reaload Data.. mPager=" + viewPager );
		if ( viewPager != null ) {
			final OrderPagerAdapter adapter = (OrderPagerAdapter) viewPager.getAdapter();
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onActivityCreated( final Bundle savedInstanceState ) {
		LogUtil.log( "onActivityCreated." );
		super.onActivityCreated( savedInstanceState );
	}
	
	@Override
	public void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		LogUtil.log( "onCreate." );
	}
	
	@Override
	public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) {
		LogUtil.log( "onCreateView." );
		View view = inflater.inflate( R.layout.main_my, container, false );
		tabGroup = (RadioGroup) view.findViewById( R.id.my_group );
		tabGroup.setOnCheckedChangeListener( new OrderTabCheckListener( this ) );
		viewPager = (ViewPager) view.findViewById( R.id.my_pager );
		OrderPagerAdapter adapter = new OrderPagerAdapter( this, getFragmentManager() );
		viewPager.setAdapter( adapter );
		viewPager.setOnPageChangeListener( this );
		
		// Expects a stored user, because getName() is called on the result without a check.
		user = PrefsHelper.getUser( getActivity() );
		final TextView tv = (TextView) view.findViewById( R.id.my_name );
		tv.setText( user.getName() );
		return view;
	}
	
	@Override
	public void onDestroy() {
		LogUtil.log( "onDestroy." );
		// Relies on onCreateView having set viewPager.
		final OrderPagerAdapter adapter = (OrderPagerAdapter) viewPager.getAdapter();
		adapter.removeFragments();
		
		super.onDestroy();
	}
	
	@Override
	public void onPageScrollStateChanged( final int state ) {}
	
	@Override
	public void onPageScrolled( final int position, final float positionOffset, final int positionOffsetPixels ) {
	}
	
	@Override
	public void onPageSelected( final int position ) {
		LogUtil.log( ">>>>>>>>>>pos" + position );
		// Two pages: position 0 checks my_group0, and any other position checks my_group1.
		final int toId = position == 0 ? R.id.my_group0 : R.id.my_group1;
		tabGroup.check( toId );
	}
	
}
