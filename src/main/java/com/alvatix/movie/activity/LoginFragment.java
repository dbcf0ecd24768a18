/*
 * Login form with a user-name history dropdown, a password, a captcha shown on demand, and
 * third-party login buttons. doLogin checks the fields in order and posts the login request
 * through loginApi behind a progress dialog; checkCodeTask and loginTask keep the request futures
 * on the fragment. refreshAccounts saves the user name to the history and starts a
 * favourite-cinema sync for userAccount, for example after registration or third-party login in
 * onActivityResult. loginApi is created in onCreate and the views in onCreateView, and userName
 * carries the typed name across pause and resume.
 */
package com.alvatix.movie.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;

import com.alvatix.movie.R;
import com.alvatix.movie.api.MovieApi;
import com.alvatix.movie.api.RequestSender;
import com.alvatix.movie.entity.UserAccount;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * 登陆Fragment界面
 */
public class LoginFragment extends Fragment {
    AutoCompleteTextView nameInput;
    EditText passwordInput;
    EditText checkCodeInput;
    ImageView checkCodeImage;
    View checkCodeParent;
    View checkCodeLoading;
    /**
     * Sent with the login request together with checkCode.
     */
    String checkCodeToken;
    String checkCode;
    /**
     * Non-null means a captcha is shown, and doLogin then requires checkCodeInput; the bitmap is
     * recycled in onDestroy.
     */
    Bitmap checkCodeBitmap;
    String userName;
    String password;

    UserAccount userAccount;
    MovieApi loginApi;
    /**
     * refreshCheckCode starts a new captcha request only when this is null or done.
     */
    Future<?> checkCodeTask;
    Future<?> loginTask;

    /**
     * Requires userAccount and userName to be set. The name is added to the history, and the
     * locally saved favourite cinemas are handed to FavoriteSyncCallback along with the server
     * request.
     */
    final void refreshAccounts() {
        FragmentActivity context = getActivity();
        PrefsHelper.addUnameHistory(context, userName);

        List<String> favorites = PrefsHelper.getCinemaFavorites(context);
        RequestSender favoriteSync = loginApi.getFavoriteCinemas(userAccount.getUserId(), userAccount.getTicket());
        favoriteSync.getAsync(new FavoriteSyncCallback(this, favorites));
    }

    /**
     * 隐藏软键盘
     */
    static void hideSoftInput(LoginFragment fragment, View view) {
        ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 校验输入并发起登陆
     */
    static void doLogin(LoginFragment fragment) {
        // The fields are checked in order; the first empty one shows a toast, takes focus and
        // stops the login.
        String name = fragment.nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.getInstance().show(fragment.getActivity(), R.string.login_name);
            fragment.nameInput.requestFocus();
            // An empty name is stored as null, so the check below skips the rest.
            name = null;
        }
        fragment.userName = name;
        if (!TextUtils.isEmpty(fragment.userName)) {
            String pwd = fragment.passwordInput.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                ToastUtil.getInstance().show(fragment.getActivity(), R.string.login_password);
                fragment.passwordInput.requestFocus();
                pwd = null;
            }
            fragment.password = pwd;
            if (!TextUtils.isEmpty(fragment.password)) {
                // 显示验证码时需要输入验证码
                boolean valid = true;
                // The captcha is required only while an image is shown; otherwise checkCode keeps
                // its earlier value and is sent as it is.
                if (fragment.checkCodeBitmap != null) {
                    fragment.checkCode = fragment.checkCodeInput.getText().toString().trim();
                    if (TextUtils.isEmpty(fragment.checkCode)) {
                        String tip = fragment.getResources().getString(R.string.register_commit_code_tip);
                        ToastUtil.getInstance().show(fragment.getActivity(), tip);
                        fragment.checkCodeInput.requestFocus();
                        valid = false;
                    }
                }
                if (valid) {
                    RequestSender request = fragment.loginApi.login(fragment.userName, fragment.password,
                            fragment.checkCode, fragment.checkCodeToken);
                    // The dialog is indeterminate and does not close on outside touches.
                    ProgressDialog dialog = ProgressDialog.show(fragment.getActivity(), null,
                            fragment.getString(R.string.loging), true);
                    dialog.setCanceledOnTouchOutside(false);
                    // The future is kept on the fragment so the login request can be reached after
                    // it starts.
                    fragment.loginTask = request.postAsync(new LoginResultCallback(fragment, dialog));
                    dialog.setOnDismissListener(new LoginCancelOnDismissListener(fragment));
                }
            }
        }
    }

    /**
     * 检查网络后继续处理
     */
    static void startNetworkCheck(LoginFragment fragment, String target) {
        // The dialog cannot be cancelled; LoginUnionListener receives the target and the dialog
        // along with the check result.
        ProgressDialog dialog = ProgressDialog.show(fragment.getActivity(), null,
                "\u6b63\u5728\u68c0\u67e5\u7f51\u7edc...", true);
        dialog.setCancelable(false);
        fragment.loginApi.checkNetwork(target).getAsync(new LoginUnionListener(fragment, target, dialog));
    }

    /**
     * 刷新验证码，上一次请求未完成时不重复请求
     */
    static void refreshCheckCode(LoginFragment fragment) {
        // Only one captcha request runs at a time: a tap while one is in progress is ignored, and
        // the loading indicator is shown only for a new request.
        if (fragment.checkCodeTask == null || fragment.checkCodeTask.isDone()) {
            fragment.checkCodeLoading.setVisibility(View.VISIBLE);
            fragment.checkCodeTask = fragment.loginApi.getCheckCode().getAsync(new CaptchaCallback(fragment));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 11 (register) or 3 (third-party login) with OK reloads the saved account, puts its
        // name in the history and syncs it. Code 12 with OK clears the account and notifies the
        // host activity, if it listens for login state.
        if ((requestCode == 11 || requestCode == 3) && resultCode == Activity.RESULT_OK) {
            // The account is reloaded from preferences, so it must already have been saved there
            // before this point.
            userAccount = PrefsHelper.getUser(getActivity());
            userName = userAccount.getName();
            refreshAccounts();
        } else if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            PrefsHelper.clearUser(getActivity());
            FragmentActivity activity = getActivity();
            if (activity instanceof OnLoginStateListener) {
                OnLoginStateListener listener = (OnLoginStateListener) activity;
                listener.onLogout();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view or click handler exists, so every handler can use it.
        loginApi = new MovieApi(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.login, container, false);

        nameInput = (AutoCompleteTextView) contentView.findViewById(R.id.login_uname);
        nameInput.setDropDownBackgroundResource(R.drawable.global_edit_text_bg);
        List<String> unames = PrefsHelper.getUnameHistory(getActivity());
        // No history yet gives null, which the dropdown's filter cannot take.
        nameInput.setAdapter(new LoginDropdownAdapter(this, getActivity(),
                unames != null ? unames : new ArrayList<String>()));

        passwordInput = (EditText) contentView.findViewById(R.id.login_password);

        View button = contentView.findViewById(R.id.login_login);
        button.setOnClickListener(new LoginClickListener(this));

        button = contentView.findViewById(R.id.login_reg);
        button.setOnClickListener(new RegisterClickListener(this));

        button = contentView.findViewById(R.id.login_forget_passwrod);
        button.setOnClickListener(new ForgetPasswordClickListener(this));

        checkCodeImage = (ImageView) contentView.findViewById(R.id.login_check_code_img);
        checkCodeImage.setOnClickListener(new RefreshCaptchaClickListener(this));
        checkCodeInput = (EditText) contentView.findViewById(R.id.login_check_code);
        checkCodeParent = contentView.findViewById(R.id.login_check_code_parent);
        checkCodeLoading = contentView.findViewById(R.id.login_check_code_loading);

        // 绑定第三方
        ImageView iv = (ImageView) contentView.findViewById(R.id.login_union_qq);
        // Each of the six third-party icons gets its own listener bound to this fragment.
        iv.setOnClickListener(new QqLoginClickListener(this));
        iv = (ImageView) contentView.findViewById(R.id.login_union_sina);
        iv.setOnClickListener(new SinaLoginClickListener(this));
        iv = (ImageView) contentView.findViewById(R.id.login_union_renren);
        iv.setOnClickListener(new RenrenLoginClickListener(this));
        iv = (ImageView) contentView.findViewById(R.id.login_union_alipay);
        iv.setOnClickListener(new LoginAlipayClickListener(this));
        iv = (ImageView) contentView.findViewById(R.id.login_union_baidu);
        iv.setOnClickListener(new LoginBaiduClickListener(this));
        iv = (ImageView) contentView.findViewById(R.id.login_union_360);
        iv.setOnClickListener(new Login360ClickListener(this));

        return contentView;
    }

    @Override
    public void onDestroy() {
        // The captcha bitmap's pixel memory is released when the fragment is destroyed.
        if (checkCodeBitmap != null) {
            checkCodeBitmap.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (nameInput != null) {
            // The typed name is kept when the fragment pauses, and onResume writes it back into
            // the field.
            userName = nameInput.getText().toString();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (nameInput != null) {
            nameInput.setText(userName);
        }
        super.onResume();
    }

}
