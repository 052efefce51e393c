/*
 * Feeds a ViewPager from a caller-supplied fragment list: the list size is the page count and each
 * element is the page at its index.
 */
package com.norroza.carservices.baseobj;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

	List<Fragment> fragments;
	private FragmentManager fragmentManager;

	public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
		fragmentManager = fm;
	}

	@Override
	public Fragment getItem(int index) {
		return fragments.get(index);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override 
	public int getItemPosition(Object object){  
	     // POSITION_NONE marks every existing page as stale whenever notifyDataSetChanged runs, so
	     // the pager re-instantiates its pages after the list changes.
	     return POSITION_NONE;
	}  
}
