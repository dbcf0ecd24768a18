/*
 * Handles the request for a check-code image on the login fragment. When the request starts, the
 * loading view is hidden. On failure, a toast is shown. On success, the token and bitmap are
 * written into the fragment's fields and the image is displayed. LoginResultCallback writes the
 * same two fields when a failed login returns a new image.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.R;
import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.entity.ImageEntry;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.util.ToastUtil;

final class CaptchaCallback extends ResponseCallback {
    final LoginFragment fragment;

    CaptchaCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.checkCodeLoading.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(ApiException exception, Object response) {
        // An exception coded Integer.MAX_VALUE shows its own message; any other code shows the
        // generic check-code failure text.
        if (exception.getCode() == Integer.MAX_VALUE) {
            ToastUtil.getInstance().show(fragment.getActivity(), exception.getMessage());
        } else {
            ToastUtil
                    .getInstance().show(fragment.getActivity(), R.string.login_checkcode_get_fail);
        }
    }

    @Override
    public void onSuccess(Object response) {
        // The response must be an ImageEntry or the cast throws. Its name is kept as the token
        // that belongs to this image.
        ImageEntry entry = (ImageEntry) response;
        fragment.checkCodeToken = entry.getName();
        fragment.checkCodeBitmap = entry.getImage();
        fragment.checkCodeImage.setImageBitmap(fragment.checkCodeBitmap);
    }
}
