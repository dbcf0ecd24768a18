/*
 * Supplies one ImageView per drawable id to a ViewPager, stretched with FIT_XY to fill the page,
 * so the page count equals the array length.
 */
package com.alvatix.movie.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

final class GuidePagerAdapter extends PagerAdapter {
    private int[] images;
    final GuideActivity activity;

    public GuidePagerAdapter(GuideActivity activity, int[] images) {
        this.activity = activity;
        this.images = images;
    }

    public final void destroyItem(ViewGroup container, int position,
                                  Object object) {
        container.removeView((View) object);
    }

    public final int getCount() {
        return this.images.length;
    }

    /**
     * Each page is a new ImageView that is added to the container and returned as its own key.
     * This is why isViewFromObject compares by identity and why destroyItem removes the key as a
     * view.
     */
    public final Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(this.activity);
        imageView.setImageResource(this.images[position]);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView);
        return imageView;
    }

    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
