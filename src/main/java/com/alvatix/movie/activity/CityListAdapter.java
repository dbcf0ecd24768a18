/*
 * Adapter for the expandable city list that reads the activity's groups field on every call
 * instead of keeping a copy. Groups are headings, and their children are city entries shown by
 * subtitle. Because the list is read live, code that replaces groups must call
 * notifyDataSetChanged before the view asks again.
 */
package com.alvatix.movie.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.entity.CouponInfo;

final class CityListAdapter extends BaseExpandableListAdapter implements
        SectionIndexer {
    final SelectCityActivity activity;

    public CityListAdapter(SelectCityActivity selectCityActivity) {
        this.activity = selectCityActivity;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return this.activity.groups.get(groupPosition).getCities().get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Child ids are the position inside the group, so the same id repeats across groups.
        return (long) childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view,
            ViewGroup parent) {
        CityViewHolder cityViewHolder;
        // A new row gets a holder stored as its tag, and recycled rows reuse that holder instead
        // of looking the text view up again.
        if (view == null) {
            view = ((LayoutInflater) this.activity
                    .getSystemService("layout_inflater")).inflate(
                    R.layout.city_item, null);
            cityViewHolder = new CityViewHolder(this.activity, (byte) 0);
            cityViewHolder.nameView = (TextView) view
                    .findViewById(android.R.id.text1);
            view.setTag(cityViewHolder);
        } else {
            cityViewHolder = (CityViewHolder) view.getTag();
        }
        CouponInfo couponInfo = this.activity.groups.get(groupPosition).getCities()
                .get(childPosition);
        // The holder's city is rewritten on every bind, so CityChildClickListener reads the entry
        // now shown in a recycled row rather than an older one.
        cityViewHolder.nameView.setText(couponInfo.subtitle);
        cityViewHolder.city = couponInfo;
        return view;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return this.activity.groups.get(groupPosition).getCities().size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return this.activity.groups.get(groupPosition).name;
    }

    @Override
    public final int getGroupCount() {
        return this.activity.groups.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // Header views are recycled without a holder, so the name view is looked up again on each
        // bind.
        if (view == null) {
            view = ((LayoutInflater) this.activity
                    .getSystemService("layout_inflater")).inflate(
                    R.layout.city_group_item, null);
        }
        ((TextView) view.findViewById(R.id.city_group_name))
                .setText(this.activity.groups.get(groupPosition).name);
        return view;
    }

    /**
     * Section indexing does nothing here: every section and position maps to 0, and getSections
     * reports no sections.
     */
    @Override
    public final int getPositionForSection(int sectionIndex) {
        return 0;
    }

    @Override
    public final int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public final Object[] getSections() {
        return null;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
