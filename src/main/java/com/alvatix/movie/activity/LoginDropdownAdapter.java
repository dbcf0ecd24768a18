/*
 * Styles a one-line dropdown of strings for LoginFragment by using the platform row layout and
 * adjusting each row after ArrayAdapter builds it.
 */
package com.alvatix.movie.activity;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.util.DensityUtil;

import java.util.List;

final class LoginDropdownAdapter extends ArrayAdapter<String> {
    final LoginFragment fragment;

    LoginDropdownAdapter(LoginFragment fragment,
                         Context context, List items) {
        super(context, android.R.layout.simple_dropdown_item_1line,
                items);
        this.fragment = fragment;
    }

    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        // super.getView creates or recycles the TextView, so the styling below is applied again on
        // every call, including on recycled rows.
        TextView textView = (TextView) super.getView(position, convertView,
                parent);
        ViewGroup.LayoutParams layoutParams = textView
                .getLayoutParams();
        // DensityUtil.dpToPx converts the 40 and 8 values to pixels for the current screen;
        // COMPLEX_UNIT_PX makes setTextSize use that pixel value as is, with no further scaling.
        layoutParams.height = DensityUtil.dpToPx(getContext(), 40.0F);
        textView.setTextColor(this.fragment.getResources().getColor(R.color.tx_h3));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(getContext(), 8.0F));
        return textView;
    }
}
