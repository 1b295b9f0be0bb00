/*
 * Shows two pages of GiftFragment, for the categories execution at position 0 and completion at
 * position 1, each created on first request and cached in the adapter's array.
 * fragmentPagerAdapter and coordinateTabAndViewPager come from TabActivity, and the adapter is
 * assigned before that call.
 */
package com.selvovik.okbang.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.selvovik.okbang.fragment.GiftFragment;

public class MyGiftsActivity extends TabActivity {

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initNavigation();
		fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			final String [] titles = {"悬赏中", "已完成"};
			final String [] categories = {"execution", "completion"};
			final Fragment [] fragments = new Fragment[2];

			@Override public Fragment getItem(int position) {
				if (fragments[position] == null) {
					fragments[position] = GiftFragment.newInstance(categories[position]);
				}
				return fragments[position];
			}

			@Override public int getCount() {
				return 2;
			}

			@Override public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		};

		coordinateTabAndViewPager();
	}
}
