/*
 * Hosts LoginFragment under a title bar inside a vertical layout built in code, and receives its
 * login-state callbacks. A successful login returns RESULT_OK to the caller and finishes; logout
 * changes nothing here. The title bar's function button shows a settings icon with its own click
 * listener.
 */
package com.alvatix.movie.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvatix.movie.R;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements OnLoginStateListener {
    @Override
    public final void onLoginSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public final void onLogout() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout contentView = new LinearLayout(this);
        // The fixed id 1 lets the fragment transaction target this container; it is added to
        // android.R.id.content instead of going through setContentView.
        contentView.setId(1);
        contentView.setOrientation(LinearLayout.VERTICAL);
        ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
        parent.addView(contentView);
        // The title bar is inflated into the container first, so the fragment's view is added
        // below it.
        getLayoutInflater().inflate(R.layout.shared_title_bar, contentView);

        // 发起登陆
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(contentView.getId(), new LoginFragment());
        // Committing while state loss is allowed avoids an exception if the state has already been
        // saved.
        transaction.commitAllowingStateLoss();

        // 设置界面标题以及右上角的按钮
        setTitle(getString(R.string.login));
        // title_func_btn comes from the title bar inflated above, so it can only be looked up
        // after that inflate.
        ImageView imageview = (ImageView) findViewById(R.id.title_func_btn);
        imageview.setImageResource(R.drawable.ic_setting);
        imageview.setVisibility(View.VISIBLE);
        imageview.setOnClickListener(new LoginSettingClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
