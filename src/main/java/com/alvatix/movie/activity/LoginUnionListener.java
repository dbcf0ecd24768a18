/*
 * Handles the request that fetches a third-party login page address. On failure, the message is
 * toasted and the progress dialog is closed. On success, the address is taken from the response,
 * and LoginUnionActivity is started with the address, the channel and any cookies. Its result
 * comes back to the fragment under request code 3.
 */
package com.alvatix.movie.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.entity.CategoryGroup;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.util.ToastUtil;

import java.util.ArrayList;

final class LoginUnionListener extends ResponseCallback {
    final LoginFragment fragment;
    private final String channel;
    private final ProgressDialog progressDialog;

    LoginUnionListener(LoginFragment fragment, String channel, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.channel = channel;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onFailure(ApiException exception, Object response) {
        ToastUtil.getInstance().show(fragment.getActivity(), exception.getMessage());
        progressDialog.dismiss();
    }

    @Override
    public final void onSuccess(Object response) {
        // The response must be a CategoryGroup. Its name carries the page address and its items
        // carry the cookies.
        CategoryGroup categoryGroup = (CategoryGroup) response;

        // Every "+" is removed, so "a+b" becomes "ab".
        String url = categoryGroup.getName().replace("+", "");
        // The dialog is dismissed before the check, so an empty address closes it without opening
        // anything.
        progressDialog.dismiss();

        if (!TextUtils.isEmpty(url)) {
            ArrayList<ThirdPartyCookie> cookies = categoryGroup.getItems();
            Intent intent = new Intent();
            intent.setClass(fragment.getActivity(), LoginUnionActivity.class);
            intent.putExtra("url", url);
            // The extra keys are spelled exactly as written here, "channal" included, so the
            // reading side must use the same strings.
            intent.putExtra("channal", channel);
            // Cookies are attached only when present. Both ArrayList and ThirdPartyCookie are
            // Serializable, which lets the list go into the Intent.
            if (cookies != null) {
                intent.putExtra("cookie360", cookies);
            }
            fragment.startActivityForResult(intent, 3);
        }
    }
}
