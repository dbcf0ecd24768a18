package com.alvatix.movie.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvatix.movie.R;
import com.alvatix.movie.api.MovieApi;
import com.alvatix.movie.entity.Order;
import com.alvatix.movie.entity.OrderSeat;
import com.alvatix.movie.entity.UserAccount;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.util.DensityUtil;
import com.alvatix.movie.util.FormatUtil;
import com.alvatix.movie.util.LogUtil;

import java.util.ArrayList;
import java.util.concurrent.Future;

/**
 * Lists orders of orderType, 10 per request, and loads more when scrolled to the end. Subclasses
 * change orderType and createAdapter.
 */
public class MyFragment$UnuseOrderFragment extends Fragment implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, Reloadable {
	
	protected int orderType = 0;
	protected boolean canLoadMore;
	private Future<?> loadTask;
	View loadingView;
	TextView emptyView;
	PullToRefreshListView listView;
	protected ArrayList<Order> orders;
	protected int currentPage;
	private View footerView;
	
	/**
	 * Writes into the activity's views, so the fragment must be attached.
	 */
	static void showAccountInfo( final MyFragment$UnuseOrderFragment fragment, final String name, final float balance ) {
		( (TextView) fragment.getActivity().findViewById( R.id.my_balance ) )
				.setText( fragment.getString( R.string.my_balance_num_format, FormatUtil.formatMoney( balance ) ) );
		( (TextView) fragment.getActivity().findViewById( R.id.my_name ) ).setText( name );
	}
	
	static ListAdapter getOrderAdapter( final MyFragment$UnuseOrderFragment fragment ) {
		// The cast requires the list's adapter to be wrapped in a HeaderViewListAdapter.
		return ( (HeaderViewListAdapter) fragment.listView.getRefreshableView().getAdapter() ).getWrappedAdapter();
	}
	
	/**
	 * At most one request at a time. A call while one is running is ignored. The offset is
	 * currentPage * 10, so page 2 asks for rows from 20.
	 */
	final void loadPage() {
		if ( loadTask != null && !loadTask.isDone() )
			return;
		LogUtil.log( "load unused order data at page " + currentPage );
		final int type = orderType;
		final int currpage = currentPage * 10;
		final UnuseOrderCallback callback = new UnuseOrderCallback( this );
		final MovieApi api = new MovieApi( getActivity() );
		final UserAccount acct = PrefsHelper.getUser( getActivity() );
		loadTask = api.getOrderList( acct.getUserId(), acct.getTicket(), currpage, 10, type )
				.execute( callback );
	}
	
	// Clears the stored user only once and lets the hosting activity react to it.
	static void handleUserInvalid( final MyFragment$UnuseOrderFragment fragment ) {
		if ( !MyFragment.dataLoaded ) {
			MyFragment.markDataLoaded();
			final FragmentActivity activity = fragment.getActivity();
			PrefsHelper.clearUser( activity );
			if ( activity instanceof UserClearedListener ) {
				( (UserClearedListener) activity ).onUserCleared();
			}
		}
	}
	
	protected ListAdapter createAdapter() {
		return new UnuseOrderAdapter( this, getActivity(), orders );
	}

	@Override
	public final void reload() {
		// The running request is cancelled first, otherwise the in-flight guard would make
		// loadPage return without loading page 0.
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
		// The first load waits for onActivityCreated because loadPage needs getActivity().
		loadPage();
	}
	
	@Override
	public void onCreate( final Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// Created before onCreateView, because createAdapter builds the adapter over this list.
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
		// Cancels an unfinished request when the fragment goes away.
		if ( loadTask != null && !loadTask.isDone() )
			loadTask.cancel( true );
		super.onDestroy();
	}
	
	@Override
	public void onItemClick( final AdapterView<?> parent, final View view, final int position, final long id ) {
		// Uses the parent's own adapter, so positions already account for header rows.
		final Order order = (Order) ( (Adapter) parent.getAdapter() ).getItem( position );
		final Context context = view.getContext();
		final Intent intent;
		// Seat orders open the seat detail. Other orders open the deal detail with the order id as
		// the deal id.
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
		// Cleared before loading, so repeated scroll callbacks at the bottom start only one
		// request.
		if ( !canLoadMore ) {
			return;
		}
		if ( firstVisibleItem + visibleItemCount >= totalItemCount ) {
			canLoadMore = false;
			
			//start loading more data at background...
			LogUtil.log( "showLoadingMore, unused list curr page = " + currentPage );
			final ListView lv = listView.getRefreshableView();
			// The footer is inflated once with a height of dip2px(40) and added as not selectable.
			if ( footerView == null ) {
				footerView = LayoutInflater.from( getActivity() ).inflate( R.layout.shared_loading, lv, false );
				ViewGroup.LayoutParams lp = footerView.getLayoutParams();
				lp.height = DensityUtil.dip2px( getActivity(), 40f );
				footerView.setLayoutParams( lp );
			}
			lv.addFooterView( footerView, null, false );
			lv.setFooterDividersEnabled( true );
			loadPage();
		}
	}
	
	@Override
	public void onScrollStateChanged( final AbsListView view, final int scrollState ) {}
	
}
