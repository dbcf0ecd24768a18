/*
 * Grid adapter over MovieStillActivity's stills. Each cell is an ImageView that shows the still's
 * thumbnail, loaded asynchronously with the default image options. getItem returns the Movie.Still
 * at that index in the live list, and item ids are simply the positions.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvatix.movie.R;
import com.alvatix.movie.config.AppConfig;
import com.alvatix.movie.entity.Movie;
import com.alvatix.movie.util.DensityUtil;

final class StillThumbAdapter extends BaseAdapter
{
    final MovieStillActivity activity;

    private StillThumbAdapter(MovieStillActivity activity)
    {
        this.activity=activity;
    }

    /**
     * Ignores its byte argument and only delegates to the private constructor.
     */
    StillThumbAdapter(MovieStillActivity activity, byte unused)
    {
        this(activity);
    }

    @Override
    public final int getCount()
    {
        return this.activity.stills.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.activity.stills.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // An id holds only for the list as it is now; after a change, the same id may point at
        // another still.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // A new cell is built only when there is no recycled view. It fills the cell width, is
        // 82dp tall and shows the small placeholder.
        if (view == null)
        {
            ImageView imageView = new ImageView(this.activity);
            imageView.setImageResource(R.drawable.default_img_small);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this.activity, 82.0F));
            imageView.setLayoutParams(layoutParams);
            view = imageView;
        }

        Movie.Still still = this.activity.stills.get(position);
        // The image is requested on every bind, recycled cells included, so a reused view is
        // pointed at this position's thumbnail.
        this.activity.imageLoader.displayImage(still.getThumb(), (ImageView)view, AppConfig.defaultImageOptions());
        return view;
    }
}
