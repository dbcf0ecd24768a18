/*
 * Handles the stills list response for MovieStillActivity. Success passes the list to
 * onStillsLoaded; failure shows the message as a toast and hides the loading indicator.
 */
package com.alvatix.movie.activity;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.entity.Movie;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.util.ToastUtil;

import java.util.List;

final class StillLoadCallback extends ResponseCallback
{
    final MovieStillActivity activity;

    StillLoadCallback(MovieStillActivity activity )
    {
        this.activity=activity;
    }

    @Override
    public final void onFailure(ApiException e, Object rawResponse)
    {
        ToastUtil.getInstance().show(activity, e.getMessage());
        MovieStillActivity.hideLoading(this.activity);
    }

    @Override
    public final void onSuccess(Object result)
    {
    	// The result is cast unchecked to a list of Movie.Still.
    	List<Movie.Still> stills=(List)result;
    	MovieStillActivity.onStillsLoaded(activity, stills);
    }
}
