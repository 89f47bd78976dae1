/*
 * Pages a ViewPager over a caller-supplied fragment list, where the page index equals the list
 * index and the page count is the list size.
 */
package com.landelio.car.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment适配器
 *
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Held by reference, not copied.
	 */
	List<Fragment> fArrayList;

	public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fArrayList) {
		super(fm);
		this.fArrayList = fArrayList;
	}

	@Override
	public Fragment getItem(int location) {
		return fArrayList.get(location);
	}

	@Override
	public int getCount() {
		return fArrayList.size();
	}

}
