/*
 * Handles one page of unused orders for UnuseOrderFragment. onStart ends the pull-to-refresh,
 * hides the loading view and removes the footer. Success merges the page into the fragment's
 * orders, advances the page counter and shows the account info. On failure, code 0 toasts and
 * calls handleUserInvalid; otherwise the error either becomes a retry prompt or is shown as a
 * toast.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.widget.BaseAdapter;

import com.alvatix.movie.R;
import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.entity.Order;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.util.LogUtil;
import com.alvatix.movie.util.ToastUtil;

import java.util.List;
import java.util.Map;

final class UnuseOrderCallback extends ResponseCallback{

	final MyFragment.UnuseOrderFragment fragment;

	UnuseOrderCallback(MyFragment.UnuseOrderFragment fragment)
    {
        this.fragment=fragment;
    }

	@Override
	public final void onFailure(ApiException e, Object rawResponse)
	{
        if (e.getCode() == 0)
        {
            ToastUtil.getInstance().show(this.fragment.getActivity(), e.getMessage());
            MyFragment.UnuseOrderFragment.handleUserInvalid(this.fragment);
            return;
        }

        // When nothing is on screen, the error goes into the empty view, which becomes a
        // tap-to-retry target; otherwise the list stays and a toast reports the error.
        if (this.fragment.orders.isEmpty())
        {
            this.fragment.emptyView.setText(this.fragment.getString(R.string.error_no_network_retry));
            this.fragment.emptyView.setOnClickListener(new UnuseOrderRetryListener(this));
            return;
        }

        ToastUtil.getInstance().show(this.fragment.getActivity(), e.getMessage());
    }

    @Override
    public final void onStart()
    {
        this.fragment.listView.onRefreshComplete();
        this.fragment.loadingView.setVisibility(View.GONE);
        this.fragment.removeFooter();
    }

    @Override
    public final void onSuccess(Object result)
    {

        Map map = (Map)result;
        List<Order> loadedOrders = (List)map.get("orderList");

        LogUtil.debug("load unused order onSuccess, loaded size=" + loadedOrders.size());
        // a full page of 10 orders means there may be more to load
        this.fragment.canLoadMore = loadedOrders.size() == 10;
        // Page 0 means a refresh, so the old rows are dropped before the new page is added.
        if (this.fragment.currentPage == 0)
           this.fragment.orders.clear();
        // The counter advances only when rows came back; for example, page 2 returning nothing
        // stays at 2.
        if (!loadedOrders.isEmpty())
        {
           this.fragment.orders.addAll(loadedOrders);
            this.fragment.currentPage = (1 + this.fragment.currentPage);
        }
        ((BaseAdapter)MyFragment.UnuseOrderFragment.getOrderAdapter(this.fragment)).notifyDataSetChanged();
        fragment.emptyView.setText(this.fragment.getActivity().getString(R.string.my_order_empty));
        // balance is unboxed from a Float and username is read through toString, so both map
        // entries must be present.
        float balance = (Float)map.get("balance");
        String username = map.get("username").toString();
        MyFragment.UnuseOrderFragment.showAccountInfo(fragment, username, balance);
    }
}
