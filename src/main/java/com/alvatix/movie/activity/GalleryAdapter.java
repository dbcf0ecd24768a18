package com.alvatix.movie.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.alvatix.movie.R;
import com.alvatix.movie.config.AppConfig;
import com.alvatix.movie.entity.MovieSchedule;
import com.alvatix.movie.util.DensityUtil;

import java.util.List;

/**
 * Poster gallery with one image per MovieSchedule.
 */
final class GalleryAdapter extends BaseAdapter {
	final CinemaScheduleActivity activity;
	private List<MovieSchedule> items;

	public GalleryAdapter(CinemaScheduleActivity cinemascheduleactivity, List list) {
		super();
		this.activity = cinemascheduleactivity;
		this.items = list;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public final long getItemId(int i) {
		// Ids are plain positions, so they are not stable if the list changes.
		return (long) i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		ImageView imageview = (ImageView) view;
		// A new view is built only when there is none to recycle. It is fixed at 65x97 dp with a
		// placeholder image and center-crop.
		if (imageview == null) {
			imageview = new ImageView(activity);
			int j = DensityUtil.dpToPx(activity, 65F);
			int k = DensityUtil.dpToPx(activity, 97F);
			imageview.setLayoutParams(new Gallery.LayoutParams(j, k));
			imageview.setImageResource(R.drawable.default_img_small);
			imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		MovieSchedule movieschedule = items.get(i);
		// The tag is set on every bind so a recycled view carries its current item.
		// MovieSelectedListener reads this tag.
		imageview.setTag(movieschedule);
		String s = movieschedule.getImageUrl();
		activity.imageLoader.displayImage(s, imageview, AppConfig.defaultImageOptions());

		return imageview;
	}
}
