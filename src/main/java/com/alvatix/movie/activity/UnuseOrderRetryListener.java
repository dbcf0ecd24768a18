/*
 * Retry handler reached through an UnuseOrderCallback: it keeps the callback and on a tap calls
 * reload on the callback's fragment field as read at that moment.
 */
package com.alvatix.movie.activity;

import android.view.View;

final class UnuseOrderRetryListener implements View.OnClickListener{

final UnuseOrderCallback callback;

	UnuseOrderRetryListener(UnuseOrderCallback callback)
	{
		this.callback=callback;
	}

    @Override
    public final void onClick(View view)
    {
    	// Reloads the unused-orders fragment through the callback that set this listener.
    	callback.fragment.reload();
    }
}
