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

/**
 * Single-line dropdown for stored accounts. Each row's height and text colour are overridden.
 */
final class LoginDropdownAdapter extends ArrayAdapter<String> {
    final LoginFragment fragment;

    LoginDropdownAdapter(LoginFragment paramLoginFragment,
                         Context paramContext, List paramList) {
        super(paramContext, android.R.layout.simple_dropdown_item_1line,
                paramList);
        this.fragment = paramLoginFragment;
    }

    public final View getView(int paramInt, View paramView,
                              ViewGroup paramViewGroup) {
        // Reuses ArrayAdapter's row view. Its layout params are changed in place, and because the
        // view is recycled the values are set on every bind.
        TextView localTextView = (TextView) super.getView(paramInt, paramView,
                paramViewGroup);
        ViewGroup.LayoutParams localLayoutParams = localTextView
                .getLayoutParams();
        // A 40 dp height, converted to pixels so it scales with screen density.
        int i = DensityUtil.dpToPx(getContext(), 40.0F);
        localLayoutParams.height = i;
        int j = this.fragment.getResources().getColor(R.color.tx_h3);
        localTextView.setTextColor(j);
        int k = DensityUtil.dpToPx(getContext(), 8.0F);
        localTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, k);
        return localTextView;
    }
}
