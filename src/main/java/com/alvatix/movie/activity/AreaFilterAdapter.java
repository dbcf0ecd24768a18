/*
 * Renders area filter entries for CinemaListFragment: each string item is split into an id, a name
 * and a count, then shown as a 50dp row that gets a count suffix only when the count is non-zero.
 */
package com.alvatix.movie.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvatix.movie.util.DensityUtil;

import java.util.List;

final class AreaFilterAdapter extends ArrayAdapter<String> {

    final CinemaListFragment fragment;

    public AreaFilterAdapter(CinemaListFragment fragment, Context context, List items) {
        super(context, android.R.layout.simple_list_item_1, items);
        this.fragment = fragment;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Height, padding and text size are set on every bind, so a recycled row never keeps
        // another item's styling.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.getLayoutParams().height = DensityUtil.dpToPx(getContext(), 50.0F);
        textView.setPadding(DensityUtil.dpToPx(getContext(), 24.0F), 0, 0, 0);
        textView.setTextSize(14.0F);

        // 每项格式: id,名称,数量
        String[] fields = getItem(position).split(",");
        // Items need three comma-separated fields and a name with no comma, or the indexes shift
        // or throw; "12,Downtown,8" gives id 12, name Downtown and count 8.
        String filterId = fields[0];
        String areaName = fields[1];
        String count = fields[2];
        textView.setTag(filterId + "," + areaName);

        // The count must parse as an integer or parseInt throws.
        if (Integer.parseInt(count) != 0) {
            textView.setText(areaName + " ( " + count + "\u5bb6 )");
        } else {
            textView.setText(areaName);
        }

        return textView;
    }
}
