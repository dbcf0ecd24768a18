/*
 * Opens RegiestActivity for sign-up with extra_type 10 and records a "reg" statistics event.
 */
package com.alvatix.movie.activity;

import android.content.Intent;
import android.view.View;

import com.alvatix.movie.util.StatUtil;

final class RegisterClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    RegisterClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), RegiestActivity.class);
        intent.putExtra("extra_type", 10);
        // The result returns to the fragment under request code 11. The forget-password path uses
        // 12, so the two results can be told apart.
        fragment.startActivityForResult(intent, 11);
        StatUtil.onEvent(fragment.getActivity(), "reg");
    }

}
