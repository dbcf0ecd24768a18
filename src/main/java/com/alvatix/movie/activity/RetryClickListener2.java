package com.alvatix.movie.activity;

import android.view.View;

final class RetryClickListener2 implements View.OnClickListener{

final UnuseOrderCallback callback;

	RetryClickListener2(UnuseOrderCallback callback)
	{
		this.callback=callback;
	}

    @Override
    public final void onClick(View paramView)
    {
    	// Reloads the unused-orders fragment through the callback that set this listener.
    	callback.fragment.reload();
    }
}
