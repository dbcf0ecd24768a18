/*
 * Shows the user's name and a ViewPager of two order lists, with a RadioGroup as tabs.
 * onPageSelected checks the matching tab, and OrderTabCheckListener handles tab changes. Each page
 * is an UnuseOrderFragment, or its subclass UsedOrderFragment with orderType 3. It loads orders
 * ten at a time through MovieApi, adds a loading footer to request the next page when scrolled to
 * the end, and opens a detail activity on click. The static dataLoaded flag, reset in onCreate,
 * makes handleUserInvalid clear the stored user at most once until then.
 */
package com.alvatix.movie.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvatix.movie.R;
import com.alvatix.movie.api.MovieApi;
import com.alvatix.movie.entity.Order;
import com.alvatix.movie.entity.OrderSeat;
import com.alvatix.movie.entity.UserAccount;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.util.DensityUtil;
import com.alvatix.movie.util.LogUtil;
import com.alvatix.movie.util.PriceFormatter;

import java.util.ArrayList;
import java.util.concurrent.Future;

/**
 * 我的页面，显示电影订单列表，查看历史订单.
 * 
 */
public class MyFragment extends Fragment implements Reloadable, ViewPager.OnPageChangeListener {
	
	/**
	 * Static, so it is shared by all instances. handleUserInvalid sets it, and onCreate sets it
	 * back to false.
	 */
	static boolean dataLoaded;
	private UserAccount user;
	private RadioGroup tabGroup;
	ViewPager viewPager;

	static void showPage( final MyFragment fragment, final int position ) {
		// Jumps without the smooth-scroll animation.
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
		dataLoaded = false;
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
		
		// The result is dereferenced, so a stored user must exist when this view is created.
		user = PrefsHelper.getUser( getActivity() );
		final TextView tv = (TextView) view.findViewById( R.id.my_name );
		tv.setText( user.getName() );
		return view;
	}
	
	@Override
	public void onDestroy() {
		LogUtil.log( "onDestroy." );
		// viewPager is dereferenced, so onCreateView must have run; the adapter's page fragments
		// are removed before the fragment is destroyed.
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
		// Position 0 maps to the first tab and every other position to the second, matching the
		// two pages.
		final int toId = position == 0 ? R.id.my_group0 : R.id.my_group1;
		tabGroup.check( toId );
	}
	
	
	public static class UnuseOrderFragment extends Fragment implements AbsListView.OnScrollListener,
			AdapterView.OnItemClickListener, Reloadable {
	
		/**
		 * Passed to getOrderList as the type: 0 here, 3 in UsedOrderFragment.
		 */
		protected int orderType = 0;
		/**
		 * onScroll loads a further page only while this is true and clears it before starting, so
		 * reaching the end starts one load at a time; reload sets it false.
		 */
		protected boolean canLoadMore;
		/**
		 * Pending request; loadPage and onScroll check it so two loads never overlap.
		 */
		private Future<?> loadTask;
		View loadingView;
		TextView emptyView;
		PullToRefreshListView listView;
		protected ArrayList<Order> orders;
		/**
		 * Zero-based page; loadPage turns it into an offset of currentPage * 10.
		 */
		protected int currentPage;
		private View footerView;
	
		/**
		 * Writes into views found in the activity, so the activity's layout must contain those
		 * ids.
		 */
		static void showAccountInfo( final UnuseOrderFragment fragment, final String name, final float balance ) {
			( (TextView) fragment.getActivity().findViewById( R.id.my_balance ) )
					.setText( fragment.getString( R.string.my_balance_num_format, PriceFormatter.formatPrice( balance ) ) );
			( (TextView) fragment.getActivity().findViewById( R.id.my_name ) ).setText( name );
		}
	
		static ListAdapter getOrderAdapter( final UnuseOrderFragment fragment ) {
			// The cast relies on the ListView having wrapped the adapter in a
			// HeaderViewListAdapter because of its headers or footers, and unwraps it to reach the
			// order adapter.
			return ( (HeaderViewListAdapter) fragment.listView.getRefreshableView().getAdapter() ).getWrappedAdapter();
		}
	
		final void loadPage() {
			// A request still in flight blocks a new one.
			if ( loadTask != null && !loadTask.isDone() )
				return;
			LogUtil.log( "load unused order data at page " + currentPage );
			final int type = orderType;
			// Offset and count for the API: with currentPage 2, the request asks for 10 orders
			// starting at 20.
			final int currpage = currentPage * 10;
			final UnuseOrderCallback callback = new UnuseOrderCallback( this );
			final MovieApi api = new MovieApi( getActivity() );
			final UserAccount acct = PrefsHelper.getUser( getActivity() );
			loadTask = api.getOrderList( acct.getUserId(), acct.getTicket(), currpage, 10, type )
					.getAsync( callback );
		}
	
		// Clears the stored user only once and lets the hosting activity react to it.
		static void handleUserInvalid( final UnuseOrderFragment fragment ) {
			if ( !MyFragment.dataLoaded ) {
				MyFragment.markDataLoaded();
				final FragmentActivity activity = fragment.getActivity();
				PrefsHelper.clearUser( activity );
				if ( activity instanceof OnLoginStateListener ) {
					( (OnLoginStateListener) activity ).onLogout();
				}
			}
		}
	
		/**
		 * Subclasses override this hook to show the same list with another adapter.
		 */
		protected ListAdapter createAdapter() {
			return new UnuseOrderAdapter( this, getActivity(), orders );
		}

		@Override
		public final void reload() {
			// Cancelling the running request first stops loadPage from returning early on the
			// in-flight check, so page 0 is always requested.
			loadingView.setVisibility( View.VISIBLE );
			currentPage = 0;
			canLoadMore = false;
			if ( loadTask != null && !loadTask.isDone() )
				loadTask.cancel( true );
			loadPage();
		}
	
		public final void removeFooter() {
			if ( footerView != null )
				listView.getRefreshableView().removeFooterView( footerView );
		}
	
		@Override
		public void onActivityCreated( final Bundle savedInstanceState ) {
			super.onActivityCreated( savedInstanceState );
			// The first load waits until the activity exists, because loadPage needs
			// getActivity().
			loadPage();
		}
	
		@Override
		public void onCreate( final Bundle savedInstanceState ) {
			super.onCreate( savedInstanceState );
			// Created here, before onCreateView passes it to createAdapter, so the adapter works
			// on this same list.
			orders = new ArrayList<Order>();
		}
	
		@Override
		public View onCreateView( final LayoutInflater inflater, final ViewGroup container,
				final Bundle savedInstanceState ) {
			final View view = inflater.inflate( R.layout.my_order_page_item, container, false );
			emptyView = (TextView) view.findViewById( R.id.my_order_page_list_empty );
			listView = (PullToRefreshListView) view.findViewById( R.id.my_order_page_list );
			listView.setOnScrollListener( this );
			listView.setEmptyView( emptyView );
			listView.setOnItemClickListener( this );
			listView.setAdapter( createAdapter() );
			listView.setOnRefreshListener( new UnuseOrderRefreshListener( this ) );
			loadingView = view.findViewById( R.id.shared_loading_parent );
			return view;
		}
	
		@Override
		public void onDestroy() {
			// Cancels the request when the fragment goes away, also one whose answer is already
			// on its way to the main thread, so no answer reaches a detached fragment.
			if ( loadTask != null )
				loadTask.cancel( true );
			super.onDestroy();
		}
	
		@Override
		public void onItemClick( final AdapterView<?> parent, final View view, final int position, final long id ) {
			// The item is read through the parent's adapter, so header positions are already
			// accounted for.
			final Order order = (Order) parent.getAdapter().getItem( position );
			final Context context = view.getContext();
			final Intent intent;
			// Seat orders open the seat detail screen with the order; other orders open the deal
			// screen with the order id and the order.
			if ( order instanceof OrderSeat ) {
				intent = new Intent( context, OrderDetailSeatActivity.class );
				intent.putExtra( "extra_order", order );
			} else {
				intent = new Intent( context, DealDetailActivity.class );
				intent.putExtra( "extra_deal_id", order.getOrderId() );
				intent.putExtra( "extra_order", order );
			}
			startActivity( intent );
		}
	
		@Override
		public void onScroll( final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
				final int totalItemCount ) {
			LogUtil.log( "unused fragment, onScroll >>>>" );
			if ( loadTask != null && !loadTask.isDone() ) {
				return;
			}
			if ( !canLoadMore ) {
				return;
			}
			// The end is reached when the last visible index meets the total. Example: first 15,
			// visible 5 and total 20 give 20 >= 20.
			if ( firstVisibleItem + visibleItemCount >= totalItemCount ) {
				canLoadMore = false;
			
				//start loading more data at background...
				LogUtil.log( "showLoadingMore, unused list curr page = " + currentPage );
				final ListView lv = listView.getRefreshableView();
				// The footer is inflated once with a height of dpToPx(40) and added as not selectable.
				if ( footerView == null ) {
					footerView = LayoutInflater.from( getActivity() ).inflate( R.layout.shared_loading, lv, false );
					ViewGroup.LayoutParams lp = footerView.getLayoutParams();
					lp.height = DensityUtil.dpToPx( getActivity(), 40f );
					footerView.setLayoutParams( lp );
				}
				// Added without data and not selectable, so clicks on it are ignored; removeFooter
				// takes it away again.
				lv.addFooterView( footerView, null, false );
				lv.setFooterDividersEnabled( true );
				loadPage();
			}
		}
	
		@Override
		public void onScrollStateChanged( final AbsListView view, final int scrollState ) {}
	
	}
	
	public static class UsedOrderFragment extends UnuseOrderFragment {
	
		@Override
		protected final ListAdapter createAdapter() {
			return new UsedOrderAdapter( this, getActivity(), orders );
		}

		@Override
		public void onCreate( final Bundle savedInstanceState ) {
			super.onCreate( savedInstanceState );
			// Set in onCreate so the type is in place before onActivityCreated calls loadPage.
			orderType = 3;//used
		}
	
	}
	
}
