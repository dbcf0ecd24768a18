package com.alvatix.movie.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alvatix.movie.R;
import com.alvatix.movie.config.AppConfig;
import com.alvatix.movie.entity.Movie;

/**
 * Full-size still pages. Each page view is also the key object that isViewFromObject matches and
 * destroyItem removes.
 */
final class StillPagerAdapter extends PagerAdapter {
    final MovieStillActivity activity;

    private StillPagerAdapter(MovieStillActivity activity) {
        this.activity=activity;
    }

    StillPagerAdapter(MovieStillActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
    {
        paramViewGroup.removeView((View)paramObject);
    }

    @Override
    public final int getCount()
    {
        return this.activity.stills.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup paramViewGroup, int paramInt)
    {
        // A fresh page is inflated on every call with no reuse. Passing false means it is attached
        // only by the addView below.
        View localView = this.activity.getLayoutInflater().inflate(R.layout.movie_still_page_item, paramViewGroup, false);
        ImageView localImageView = (ImageView)localView.findViewById(R.id.still_page_img);
        localImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ProgressBar localProgressBar = (ProgressBar)localView.findViewById(R.id.still_page_img_loading);
        Movie.Still local = (Movie.Still)this.activity.stills.get(paramInt);
        // The progress bar is handed to the listener, which hides it when the image finishes
        // loading.
        this.activity.imageLoader.displayImage(local.getImg(), localImageView, AppConfig.imageOptionsForStub(R.drawable.default_img_land), new StillImageLoadingListener(this, localProgressBar));
        paramViewGroup.addView(localView);
        return localView;
    }

    @Override
    public final boolean isViewFromObject(View paramView, Object paramObject)
    {
        return paramView.equals(paramObject);
    }

    @Override
    public final void setPrimaryItem(ViewGroup paramViewGroup, int paramInt, Object paramObject)
    {
        super.setPrimaryItem(paramViewGroup, paramInt, paramObject);
    }
}
