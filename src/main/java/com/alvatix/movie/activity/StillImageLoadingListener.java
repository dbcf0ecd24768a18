/*
 * Image loading listener for one still page: when its image finishes loading, it hides that page's
 * progress bar. Other loader events keep the SimpleImageLoadingListener defaults.
 */
package com.alvatix.movie.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

final class StillImageLoadingListener extends SimpleImageLoadingListener {
    final StillPagerAdapter adapter;
    private final ProgressBar progressBar;

    /**
     * Each pager page builds its own listener, so the spinner hidden is always the one on that
     * page.
     */
    StillImageLoadingListener(StillPagerAdapter pagerAdapter,
            ProgressBar progressBar)
    {
        this.adapter=pagerAdapter;
        this.progressBar=progressBar;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        // Set GONE, so the bar also stops taking up layout space.
        this.progressBar.setVisibility(View.GONE);
    }
}
