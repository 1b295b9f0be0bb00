/*
 * Fills TabActivity's tabLayout and viewPager fields from the inflated layout and nulls them again
 * on unbind.
 */
package com.selvovik.okbang.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selvovik.okbang.R;

/**
 * Runs the parent binder first so NavBaseActivity's views are bound before the tabs and pager.
 */
public class TabActivity$$ViewBinder<T extends TabActivity> extends NavBaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView throws if the layout lacks the id, naming the field in its message;
    // castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    // Unbind also goes to the parent first, then clears this class's two fields.
    super.unbind(target);
    target.tabLayout = null;
    target.viewPager = null;
  }
}
