/*
 * Handles the answer to a password login. The progress dialog is closed when the request starts.
 * On failure, a new check-code image is shown if one came back, and the error message is toasted.
 * On success, the account is stored on the fragment and in preferences, then the user is either
 * asked to activate the account or the account list is refreshed.
 */
package com.alvatix.movie.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.entity.ImageEntry;
import com.alvatix.movie.entity.UserAccount;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.util.ToastUtil;

final class LoginResultCallback extends ResponseCallback {
    final LoginFragment fragment;
    private final ProgressDialog progressDialog;

    LoginResultCallback(LoginFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onStart() {
        // The dialog is dismissed in onStart, not in either outcome method.
        progressDialog.dismiss();
    }

    @Override
    public final void onFailure(ApiException exception, Object data) {
        // Failure data, when present, is a fresh ImageEntry check code. When it is null, the
        // check-code row is left as it is.
        ImageEntry entry = (ImageEntry) data;

        if (entry != null) {
            fragment.checkCodeBitmap = entry.getImage();
            fragment.checkCodeToken = entry.getName();
            fragment.checkCodeImage.setImageBitmap(fragment.checkCodeBitmap);
            // Reveals the check-code row that holds the new image.
            fragment.checkCodeParent.setVisibility(View.VISIBLE);
        }

        ToastUtil.getInstance().show(fragment.getActivity(), exception.getMessage());
    }

    @Override
    public final void onSuccess(Object dataObject) {
        // The soft keyboard is hidden before the account is saved, whether it is active or not.
        LoginFragment.hideSoftInput(fragment, fragment.passwordInput);
        UserAccount userAccount = (UserAccount) dataObject;
        fragment.userAccount = userAccount;
        // The account is saved even when it is not yet active.
        PrefsHelper.saveUser(fragment.getActivity(), userAccount);
        // An inactive account gets a notice to activate it through the registration email, and
        // focus returns to the name field. An active account refreshes the account list instead.
        if (!userAccount.isActive()) {
            ToastUtil.getInstance().show(fragment.getActivity(), "该帐号尚未激活，请登录您的注册邮箱激活帐号");
            fragment.nameInput.requestFocus();
        } else {
            fragment.refreshAccounts();
        }
    }
}
