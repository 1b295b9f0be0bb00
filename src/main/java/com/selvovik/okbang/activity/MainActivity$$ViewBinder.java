/*
 * Binds MainActivity's views by resource id after the parent binder has set the NavBaseActivity
 * fields, and sends clicks on the add button to onFabAddClicked. Each lookup uses
 * findRequiredView, which fails with the quoted field description when the layout lacks the id,
 * and castView then converts the view to the field's type. unbind calls the parent first and then
 * clears the same four fields, so the activity stops holding its views.
 */
package com.selvovik.okbang.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvovik.okbang.R;

public class MainActivity$$ViewBinder<T extends MainActivity> extends NavBaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.login_buttons, "field 'loginButtons'");
    target.loginButtons = finder.castView(view, R.id.login_buttons, "field 'loginButtons'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.fab_add, "field 'fabAdd' and method 'onFabAddClicked'");
    target.fabAdd = finder.castView(view, R.id.fab_add, "field 'fabAdd'");
    // The listener goes on the looked-up view itself, and DebouncingOnClickListener drops clicks
    // that come too close together.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFabAddClicked(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tabLayout = null;
    target.loginButtons = null;
    target.viewPager = null;
    target.fabAdd = null;
  }
}
