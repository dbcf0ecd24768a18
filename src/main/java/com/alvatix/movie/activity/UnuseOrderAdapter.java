/*
 * Binds the rows of the unused-order list. The ArrayAdapter base inflates my_order_unuse_item and
 * writes each Order's toString into the title view, and getView then overwrites the row by
 * concrete type. An OrderTuan shows its coupon title, expiry date and coupon count with the
 * content line hidden. An OrderSeat shows cinema, movie, expiry text and seat count with the
 * content line visible. Any other subtype keeps only what the base adapter wrote.
 */
package com.alvatix.movie.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.entity.Order;
import com.alvatix.movie.entity.OrderSeat;
import com.alvatix.movie.entity.OrderTuan;
import com.alvatix.movie.util.PriceFormatter;

import java.util.List;

final class UnuseOrderAdapter extends ArrayAdapter<Order>{


	final MyFragment.UnuseOrderFragment fragment;

	public UnuseOrderAdapter(MyFragment.UnuseOrderFragment fragment,Context context,List<Order> orders)
	{
		super(context, R.layout.my_order_unuse_item, R.id.order_unuse_title,orders);
		this.fragment=fragment;
	}

    @Override
    public final int getCount()
    {
        // Delegates unchanged to ArrayAdapter, so the count is the size of the orders list.
        return super.getCount();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View localView = super.getView(position, convertView, parent);
        Order localOrder = getItem(position);
        if ((localOrder instanceof OrderTuan))
        {
            // The following lines set the tuan icon, the trimmed coupon title and the expiry date,
            // formatted through PriceFormatter with a year-month-day pattern.
            OrderTuan localOrderTuan = (OrderTuan)localOrder;
            ((ImageView)localView.findViewById(R.id.order_unuse_icon)).setImageResource(R.drawable.ic_tuan);
            ((TextView)localView.findViewById(R.id.order_unuse_title)).setText(localOrderTuan.getCouponTitle().trim());
            ((TextView)localView.findViewById(R.id.order_unuse_expiretime)).setText(fragment.getString(R.string.my_order_expiretime_format, new Object[] { PriceFormatter.formatDate(localOrderTuan.getExpireTime(),"yyyy年MM月dd日") }));

            // The count line shows how many coupons the order holds.
            TextView localTextView = (TextView)localView.findViewById(R.id.order_unuse_count);
            List<OrderTuan.Coupons> localList = localOrderTuan.getCoupons();
            localTextView.setText(fragment.getString(R.string.my_order_count_tuan_format, new Object[] { Integer.valueOf(localList.size()) }));
            // Hidden here and made VISIBLE in the seat branch, so a recycled row that switches
            // between these two types shows the right state.
            localView.findViewById(R.id.order_unuse_content).setVisibility(View.GONE);
        }
        else if ((localOrder instanceof OrderSeat))
        {
            // Seat rows show getExpireTimeText as returned, with no date formatting.
            OrderSeat localOrderSeat = (OrderSeat)localOrder;
            ((ImageView)localView.findViewById(R.id.order_unuse_icon)).setImageResource(R.drawable.ic_zuo);
            ((TextView)localView.findViewById(R.id.order_unuse_title)).setText(localOrderSeat.getCinemaName());
            TextView localTextView = (TextView)localView.findViewById(R.id.order_unuse_content);
            localTextView.setVisibility(View.VISIBLE);
            localTextView.setText(localOrderSeat.getMovieName());
            ((TextView)localView.findViewById(R.id.order_unuse_expiretime)).setText(localOrderSeat.getExpireTimeText());
            ((TextView)localView.findViewById(R.id.order_unuse_count)).setText(fragment.getString(R.string.my_order_count_seat_format, new Object[] { Integer.valueOf(localOrderSeat.getSeatCount()) }));
        }
        return localView;
    }
}
