/*
 * Supplies the main pager's three pages, building a new home, channel or accounts fragment for
 * positions 0, 1 and 2 each time the state pager asks for one.
 */
package com.renvozo.youyan.app.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import unnamed.AccountsFragment;
import unnamed.BaseFragment;
import unnamed.ChannelFragment;
import unnamed.HomePageFragment;

class MainPagerAdapter extends FragmentStatePagerAdapter {
	MainPagerAdapter(MainActivity activity, FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment;
		switch (position) {
			case 0:
				fragment = new HomePageFragment();
				break;
			case 1:
				fragment = new ChannelFragment();
				break;
			case 2:
				fragment = new AccountsFragment();
				break;
			// The pager only asks for positions below getCount, which is 3, so it does not reach
			// this branch.
			default:
				fragment = null;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 3;
	}
}
