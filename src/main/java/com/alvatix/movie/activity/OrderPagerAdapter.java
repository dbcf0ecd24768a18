/*
 * Backs a two-page order pager for MyFragment. Position 1 yields the used-order fragment and every
 * other position yields the unused-order fragment. Each is created on first request and cached in
 * a field. notifyDataSetChanged reloads only the cached pages that already exist, and
 * removeFragments takes both out through the fragment's manager.
 */
package com.alvatix.movie.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

final class OrderPagerAdapter extends FragmentPagerAdapter{
	final MyFragment fragment;
	private MyFragment.UsedOrderFragment usedFragment;
	private MyFragment.UnuseOrderFragment unuseFragment;

	public OrderPagerAdapter(MyFragment fragment,FragmentManager fragmentManager) {
		super(fragmentManager);
		this.fragment=fragment;
	}
	public final void removeFragments(){
		FragmentTransaction transaction =fragment.getFragmentManager().beginTransaction();
        transaction.remove(this.unuseFragment);
        transaction.remove(this.usedFragment);
        // Commits without the exception a plain commit throws once the host state has been saved.
        transaction.commitAllowingStateLoss();
	}
	@Override
	public final int getCount() {
		return 2;
	}

	@Override
	public final Fragment getItem(int position) {
        Fragment item=null;
        switch (position)
        {
        // Position 0, and any value other than 1, maps to the unused-order page.
        default:
            if (this.unuseFragment == null)
                this.unuseFragment = new MyFragment.UnuseOrderFragment();
            item = this.unuseFragment;
            break;
        case 1:
            if (this.usedFragment == null)
                this.usedFragment = new MyFragment.UsedOrderFragment();
            item = this.usedFragment;
            break;
        }
        return item;
	}

	@Override
    public final void notifyDataSetChanged() {
        if (this.unuseFragment != null)
        	unuseFragment.reload();
        if (this.usedFragment != null)
        	usedFragment.reload();
    }
}
