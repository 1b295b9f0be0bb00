package com.selvovik.okbang.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selvovik.okbang.R;

/**
 * A drawer page with tabs over a pager. Subclasses call initNavigation(), set
 * fragmentPagerAdapter, then call coordinateTabAndViewPager().
 */
public abstract class TabActivity extends NavBaseActivity {

    @Bind(R.id.tab_layout) TabLayout tabLayout;
    @Bind(R.id.view_pager) ViewPager viewPager;
    FragmentPagerAdapter fragmentPagerAdapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        ButterKnife.bind(this);
    }

    /**
     * Tabs come from the adapter's page titles, and each side follows the other.
     */
    protected void coordinateTabAndViewPager() {
        viewPager.setAdapter(fragmentPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }
}
