/*
 * Binds the rows of the used-order list. The ArrayAdapter base inflates my_order_used_item and
 * writes each Order's toString into the cinema name view, and getView then overwrites the row by
 * type. An OrderTuan row uses the coupon title, coupon count and total value, with an empty movie
 * line. An OrderSeat row uses the cinema name, seat count, movie name and total price. Other
 * subtypes keep the base text.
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

final class UsedOrderAdapter extends ArrayAdapter<Order>{


final MyFragment.UsedOrderFragment fragment;
	public UsedOrderAdapter(MyFragment.UsedOrderFragment fragment,Context context,List<Order> orders) {
		super(context, R.layout.my_order_used_item, R.id.order_used_cinemaname,orders);
		this.fragment=fragment;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The base call reuses convertView when one is given, so both branches below set the same
		// five fields to overwrite a recycled row's old values.
		View localView = super.getView(position, convertView, parent);
        Order localOrder = getItem(position);
        if ((localOrder instanceof OrderTuan))
        {
            // The movie name is cleared rather than hidden, which keeps the row layout the same
            // for both types.
            OrderTuan localOrderTuan = (OrderTuan)localOrder;
            ((ImageView)localView.findViewById(R.id.order_used_icon)).setImageResource(R.drawable.ic_tuan);
            ((TextView)localView.findViewById(R.id.order_used_cinemaname)).setText(localOrderTuan.getCouponTitle());
            ((TextView)localView.findViewById(R.id.order_used_count)).setText(fragment.getString(R.string.my_order_count_tuan_format, new Object[] { Integer.valueOf(localOrderTuan.getCoupons().size()) }));
            ((TextView)localView.findViewById(R.id.order_used_moviename)).setText("");
            ((TextView)localView.findViewById(R.id.order_used_price)).setText(fragment.getString(R.string.my_order_price_format, new Object[] { PriceFormatter.formatPrice(localOrderTuan.getTotalValue()) }));
        }
        else if ((localOrder instanceof OrderSeat))
        {
            // Unlike the unused list, seat rows here show a price instead of an expiry time.
            OrderSeat localOrderSeat = (OrderSeat)localOrder;
            ((ImageView)localView.findViewById(R.id.order_used_icon)).setImageResource(R.drawable.ic_zuo);
            ((TextView)localView.findViewById(R.id.order_used_cinemaname)).setText(localOrderSeat.getCinemaName());
            ((TextView)localView.findViewById(R.id.order_used_count)).setText(fragment.getString(R.string.my_order_count_seat_format, new Object[] { Integer.valueOf(localOrderSeat.getSeatCount()) }));
            ((TextView)localView.findViewById(R.id.order_used_moviename)).setText(localOrderSeat.getMovieName());
            ((TextView)localView.findViewById(R.id.order_used_price)).setText(fragment.getString(R.string.my_order_price_format, new Object[] { PriceFormatter.formatPrice(localOrderSeat.getTotalPrice()) }));
        }
        return localView;
	}

}
