/*
 * Pages through MovieStillActivity's stills list, one full-size image per page. Each page is
 * inflated from a layout, added to the container and returned as its own key object. That is why
 * isViewFromObject compares the view with that object and destroyItem removes it. Images load
 * asynchronously through the activity's image loader with a landscape placeholder.
 */
package com.alvatix.movie.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alvatix.movie.R;
import com.alvatix.movie.config.AppConfig;
import com.alvatix.movie.entity.Movie;

final class StillPagerAdapter extends PagerAdapter {
    final MovieStillActivity activity;

    private StillPagerAdapter(MovieStillActivity activity) {
        this.activity=activity;
    }

    /**
     * Ignores its byte argument and only delegates to the private constructor.
     */
    StillPagerAdapter(MovieStillActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)object);
    }

    @Override
    public final int getCount()
    {
        // Reads the live list size on each call, so the count follows the activity's current
        // stills.
        return this.activity.stills.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
        View pageView = this.activity.getLayoutInflater().inflate(R.layout.movie_still_page_item, container, false);
        ImageView imageView = (ImageView)pageView.findViewById(R.id.still_page_img);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ProgressBar progressBar = (ProgressBar)pageView.findViewById(R.id.still_page_img_loading);
        Movie.Still still = this.activity.stills.get(position);
        this.activity.imageLoader.displayImage(still.getImg(), imageView, AppConfig.imageOptionsForStub(R.drawable.default_img_land), new StillImageLoadingListener(this, progressBar));
        container.addView(pageView);
        return pageView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object)
    {
        return view.equals(object);
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        super.setPrimaryItem(container, position, object);
    }
}
