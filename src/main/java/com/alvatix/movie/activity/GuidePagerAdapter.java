package com.alvatix.movie.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows one full-page image per resource id; an empty array gives no pages.
 */
final class GuidePagerAdapter extends PagerAdapter {
    private int[] images;
    final GuideActivity activity;

    public GuidePagerAdapter(GuideActivity activity, int[] paramArrayOfInt) {
        this.activity = activity;
        this.images = paramArrayOfInt;
    }

    /**
     * Removes the view created in instantiateItem, so pages are never reused.
     */
    public final void destroyItem(ViewGroup paramViewGroup, int paramInt,
                                  Object paramObject) {
        paramViewGroup.removeView((View) paramObject);
    }

    public final int getCount() {
        return this.images.length;
    }

    /**
     * The view itself is the page key, which isViewFromObject relies on.
     */
    public final Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
        ImageView localImageView = new ImageView(this.activity);
        int i = this.images[paramInt];
        localImageView.setImageResource(i);
        // FIT_XY stretches the image to the page and ignores its aspect ratio.
        localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        paramViewGroup.addView(localImageView);
        return localImageView;
    }

    public final boolean isViewFromObject(View paramView, Object paramObject) {
        return paramView == paramObject;
    }
}
