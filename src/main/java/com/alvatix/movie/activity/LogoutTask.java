/*
 * Logs out in three stages: onPreExecute shows a progress message, doInBackground calls
 * CityRepository.commitCityTransaction and then erases cookies, saved form data, HTTP auth
 * credentials and saved passwords held by WebView, and onPostExecute dismisses the progress.
 */
package com.alvatix.movie.activity;

import android.os.AsyncTask;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebViewDatabase;

import com.alvatix.movie.R;
import com.alvatix.movie.storage.CityRepository;

final class LogoutTask extends AsyncTask {
    final SettingActivity activity;

    LogoutTask(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        CityRepository.commitCityTransaction(this.activity
                .getApplicationContext());
        CookieSyncManager.createInstance(this.activity
                .getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
        WebViewDatabase.getInstance(this.activity).clearFormData();
        WebViewDatabase.getInstance(this.activity)
                .clearHttpAuthUsernamePassword();
        WebViewDatabase.getInstance(this.activity).clearUsernamePassword();
        // onPostExecute does not read this result.
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        this.activity.dismissProgress();
        // The entry is hidden only after the background work completes.
        this.activity.findViewById(R.id.setting_logout).setVisibility(View.GONE);
    }

    @Override
    protected final void onPreExecute() {
        this.activity.showProgress(R.string.setting_logouting);
    }
}
