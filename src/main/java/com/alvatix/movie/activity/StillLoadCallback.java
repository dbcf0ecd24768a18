package com.alvatix.movie.activity;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.entity.Movie;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.util.ToastUtil;

import java.util.List;

/**
 * Hands the loaded stills to the activity. On failure it toasts the API message and then tells the
 * activity the load failed.
 */
final class StillLoadCallback extends ResponseCallback
{
    final MovieStillActivity activity;

    StillLoadCallback(MovieStillActivity activity )
    {
        this.activity=activity;
    }

    @Override
    public final void onFailure(ApiException paramApiException, Object paramObject)
    {
        ToastUtil.getInstance().show(activity, paramApiException.getMessage());
        MovieStillActivity.hideLoading(this.activity);
    }

    @Override
    public final void onSuccess(Object paramObject)
    {
    	// Unchecked cast: the success payload must be a List of Movie.Still.
    	List<Movie.Still> stills=(List)paramObject;
    	MovieStillActivity.onStillsLoaded(activity, stills);
    }
}
