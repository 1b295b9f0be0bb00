/*
 * Shows the user's tasks as two tabbed pages, each a TaskFragment for one category. onCreate keeps
 * TabActivity's required order: navigation first, then the adapter, then
 * coordinateTabAndViewPager, which hands that adapter to the pager.
 */
package com.selvovik.okbang.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.selvovik.okbang.fragment.TaskFragment;

/**
 * Two tabs of the user's tasks, one per category.
 */
public class MyTasksActivity extends TabActivity {

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initNavigation();
		fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			final String [] titles = {"进行中", "已完成"};
			// Categories line up with titles by index.
			final String [] categories = {"execution", "completion"};
			final Fragment [] fragments = new Fragment[2];

			@Override public Fragment getItem(int position) {
				// Builds a position's fragment once and reuses it afterwards; position 0 gets
				// "execution" and position 1 gets "completion".
				if (fragments[position] == null) {
					fragments[position] = TaskFragment.newInstance(categories[position]);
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
