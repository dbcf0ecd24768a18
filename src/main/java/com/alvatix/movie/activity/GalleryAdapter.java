/*
 * Supplies movie poster thumbnails to a Gallery from a list of MovieSchedule items, loading each
 * image through the activity's image loader. A new view is built only when no recycled one is
 * given, sized at 65 by 97 dp and showing a placeholder until the image arrives.
 */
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

final class GalleryAdapter extends BaseAdapter {
	final CinemaScheduleActivity activity;
	private List<MovieSchedule> items;

	public GalleryAdapter(CinemaScheduleActivity activity, List items) {
		super();
		this.activity = activity;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the item id, since the schedules carry no id used here.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes every recycled view came from this adapter and is therefore an
		// ImageView.
		ImageView imageview = (ImageView) convertView;
		if (imageview == null) {
			imageview = new ImageView(activity);
			int width = DensityUtil.dpToPx(activity, 65F);
			int height = DensityUtil.dpToPx(activity, 97F);
			imageview.setLayoutParams(new Gallery.LayoutParams(width, height));
			imageview.setImageResource(R.drawable.default_img_small);
			imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		MovieSchedule schedule = items.get(position);
		// The tag is set on every bind so a recycled view carries its current item.
		// MovieSelectedListener reads this tag.
		imageview.setTag(schedule);
		activity.imageLoader.displayImage(schedule.getImageUrl(), imageview, AppConfig.defaultImageOptions());

		return imageview;
	}
}
