package com.norroza.carservices.baseobj;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.t;

import java.util.List;

public class FragmentListPagerAdapter extends t {

	List<Fragment> fragments;
	private q fragmentManager;

	public FragmentListPagerAdapter(q fm, List<Fragment> fragments) {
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
	     return POSITION_NONE;
	}  
}
