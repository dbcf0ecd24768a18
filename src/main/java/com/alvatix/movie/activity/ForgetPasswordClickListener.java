/*
 * Opens RegiestActivity in the mode set by extra_type 12 and records a "forget" statistics event.
 */
package com.alvatix.movie.activity;

import android.content.Intent;
import android.view.View;

import com.alvatix.movie.util.StatUtil;

final class ForgetPasswordClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    ForgetPasswordClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), RegiestActivity.class);
        intent.putExtra("extra_type", 12);
        // The result returns to the fragment under request code 12. RegisterClickListener uses 11,
        // so the two results can be told apart.
        fragment.startActivityForResult(intent, 12);
        StatUtil.onEvent(fragment.getActivity(), "forget");
    }

}
