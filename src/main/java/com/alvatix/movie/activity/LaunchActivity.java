/*
 * Splash screen that sets up the app-wide libraries (app config, image loader, location,
 * analytics), tries to log in again with a saved account, and moves on about three seconds after
 * start. startTime, handler and jumpTask are shared: scheduleJump posts jumpTask for the time
 * still left, startNextActivity picks the next screen, and onDestroy removes the pending jump.
 */
package com.alvatix.movie.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvatix.movie.R;
import com.alvatix.movie.api.MovieApi;
import com.alvatix.movie.config.AppConfig;
import com.alvatix.movie.entity.UserAccount;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.util.LocationHelper;
import com.alvatix.movie.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动界面，第一个开屏的界面
 */
public class LaunchActivity extends BaseActivity {
    /**
     * Set in onCreate before scheduleJump runs; scheduleJump measures the delay from it.
     */
    private long startTime;
    Handler handler = new Handler();
    Runnable jumpTask = new LaunchDelayRunnable(this);

    /**
     * The delay is 3000ms minus the time already spent: 800ms of setup leaves 2200ms, and a setup
     * longer than 3s gives a negative delay, which the handler runs at once. Removing the callback
     * first means repeated calls leave only one pending jump.
     */
    final void scheduleJump() {
        long endTime = System.currentTimeMillis();
        long elapsedTime = endTime - startTime;
        long delayTime = 3000L - elapsedTime;
        handler.removeCallbacks(jumpTask);
        handler.postDelayed(jumpTask, delayTime);
    }

    /**
     * 跳转到下一个界面：首次启动进入引导页，否则根据是否已选择城市跳转
     */
    static void startNextActivity(LaunchActivity activity) {
        LogUtil.log("start >> ");
        // "first" defaults to true and is set to false before navigating, so only the very first
        // launch goes to the guide.
        boolean first = activity.getSharedPreferences("com.alvatix.prefs", Context.MODE_PRIVATE).getBoolean("first", true);
        SharedPreferences.Editor editor = activity.getSharedPreferences("com.alvatix.prefs", Context.MODE_PRIVATE).edit();
        editor.putBoolean("first", false);
        editor.commit();
        if (!first) {
            // An area id of -1 means no city has been chosen yet, so the city picker opens instead
            // of the main screen.
            Class<?> target = PrefsHelper.getAreaId(activity) == -1L ? SelectCityActivity.class : MainActivity.class;
            activity.startActivity(new Intent(activity, target));
        } else {
            Intent intent = new Intent(activity, GuideActivity.class);
            // The guide is told which screen to forward to, here the city picker.
            intent.putExtra("extra_forword_class", SelectCityActivity.class.getName());
            activity.startActivity(intent);
        }
        // Finishing the splash keeps Back from returning to it.
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);

        // 版本、渠道和屏幕信息
        AppConfig.init(this);

        // 初始化imageloader
        ImageLoader.getInstance().init(AppConfig.imageLoaderConfig(this));
        LogUtil.log("init imageloader instance");

        // 初始化百度定位
        LocationHelper.getInstance().startLocation(this);
        LogUtil.log("init baidu location instance");

        // 初始化数据统计
        MobclickAgent.setDefaultReportPolicy(this, 4);
        LogUtil.log("init report instance");

        startTime = System.currentTimeMillis();

        UserAccount account = PrefsHelper.getUser(this);
        // The saved-account login runs only when an account is stored; its result goes to
        // LaunchDataCallback, and the jump is scheduled either way.
        if (account != null) {
            // 使用保存的帐户尝试登陆
            new MovieApi(this).getUserData(account.getUserId(), account.getTicket()).postAsync(new LaunchDataCallback(this));
        }

        scheduleJump();

    }

    @Override
    protected void onDestroy() {
        // The pending jump is removed so it cannot start the next screen after the splash is gone.
        handler.removeCallbacks(jumpTask);
        super.onDestroy();
    }
}
