/*
 * Binds each Cinema in the list to one row, filling its name, address, price, badges, distance,
 * favorite mark and seats left, and sets a click that opens that cinema's schedule. Anything not
 * held in the Cinema is read from the owning fragment on every bind: the user's position, the
 * distance formatter and the selected movie id.
 */
package com.alvatix.movie.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.entity.Cinema;

import java.util.List;

final class CinemaListAdapter extends ArrayAdapter<Cinema> {

    final CinemaListFragment fragment;

    public CinemaListAdapter(CinemaListFragment fragment, Context context, List cinemas) {
        // ArrayAdapter inflates cinema_list_item and writes each item's toString into the name
        // view. getView below then overwrites that text with the real name.
        super(context, R.layout.cinema_list_item, R.id.cinema_list_item_name, cinemas);

        this.fragment = fragment;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View cell = super.getView(position, convertView, parent);
        Cinema cinema = getItem(position);

        // 影院名称
        ((TextView) cell.findViewById(R.id.cinema_list_item_name)).setText(cinema.getName());

        // 影院地址
        ((TextView) cell.findViewById(R.id.cinema_list_item_address)).setText(cinema.getAddr());

        // 影院价格
        ((TextView) cell.findViewById(R.id.cinema_list_item_price)).setText(cinema.getPriceDesc());

        // 是否有团
        cell.findViewById(R.id.cinema_list_item_tuan)
                .setVisibility(cinema.isHasTuan() ? View.VISIBLE : View.GONE);

        // 是否支持选座
        cell.findViewById(R.id.cinema_list_item_zuo)
                .setVisibility(cinema.isHasSeat() ? View.VISIBLE : View.GONE);

        // 距离
        TextView distanceView = (TextView) cell.findViewById(R.id.cinema_list_item_distance);
        String distance = fragment.tracker.formatDistance(fragment.locator.getLatitude(),
                fragment.locator.getLongitude(), cinema.getLat(), cinema.getLng());
        // When the formatter returns "0", the row shows the unknown-distance string instead of a
        // zero distance.
        distanceView.setText(distance.equals("0") ? fragment.getString(R.string.cinema_distance_unknow) : distance);

        // 是否收藏
        cell.findViewById(R.id.cinema_list_item_favorite)
                .setVisibility(cinema.isHasCollect() ? View.VISIBLE : View.GONE);

        // 剩余座位(仅选择某电影时才显示)
        TextView leftView = (TextView) cell.findViewById(R.id.cinema_list_item_numleft);
        leftView.setText(cinema.getLeftDesc());
        // Seats left only apply to one movie, so a movieId of 0 hides this view.
        leftView.setVisibility(fragment.movieId == 0 ? View.GONE : View.VISIBLE);

        // A new listener is set on every bind, so a recycled row opens the cinema it now shows and
        // not the one it held before.
        cell.setOnClickListener(new OpenCinemaScheduleListener(this, cinema));

        return cell;
    }
}
