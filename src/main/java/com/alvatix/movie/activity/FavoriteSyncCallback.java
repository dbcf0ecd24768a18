/*
 * Merges favorite cinemas between this device and the server after a login. onStart tells the
 * hosting activity that login succeeded. On success, local favorites the server lacks are
 * uploaded, and server favorites missing locally are added to preferences. A failure is only
 * printed and logged, and local data is left as it was.
 */
package com.alvatix.movie.activity;

import android.support.v4.app.FragmentActivity;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

final class FavoriteSyncCallback
        extends ResponseCallback {
    final LoginFragment fragment;
    /**
     * The local favorites as they were when the sync was set up. The list may be null.
     */
    private final List favorites;

    FavoriteSyncCallback(LoginFragment fragment, List list) {
        this.fragment = fragment;
        this.favorites = list;
    }

    @Override
    public void onStart() {
        FragmentActivity activity = fragment.getActivity();
        // Only a host activity that implements OnLoginStateListener is told; any other host is
        // skipped.
        if (activity instanceof OnLoginStateListener) {
            ((OnLoginStateListener) activity).onLoginSuccess();
        }
    }

    @Override
    public void onFailure(ApiException exception, Object response) {
        exception.printStackTrace();
        StringBuilder sb = new StringBuilder();
        sb.append("sync favorite failed.. ex=").append(exception.getMessage());
        LogUtil.log(sb.toString());
    }

    @Override
    public void onSuccess(Object response) {
        // A response that is not a List is ignored.
        if (response instanceof List) {
            List serverFav = (List) response;
            if (favorites != null) {
                // The list is copied, so removeAll does not change the list the caller passed in.
                ArrayList<String> localFav = new ArrayList<String>(favorites);
                // For example, local [a, b] minus server [b, c] leaves [a] to upload.
                localFav.removeAll(serverFav);
                // Only the items the server lacks are uploaded.
                if (localFav.size() > 0) {
                    final long userId = fragment.userAccount.getUserId();
                    final String ticket = fragment.userAccount.getTicket();
                    final List data = localFav;
                    // getAsync is passed null, so no callback of this class sees the upload's
                    // outcome.
                    fragment.loginApi.addFavoriteCinemas(userId, ticket, (List<String>) data).getAsync(null);
                }
                // In the example, the server list becomes [c]: only items missing locally remain.
                // This changes the response list itself.
                serverFav.removeAll(favorites);
            }

            // When there is no local list, every server item is stored.
            for (int i = 0; i < serverFav.size(); ++i) {
                PrefsHelper
                        .addCinemaFavorite(fragment.getActivity(), (String) serverFav.get(i));
            }
        }
    }

}
