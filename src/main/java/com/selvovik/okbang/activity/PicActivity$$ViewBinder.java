/*
 * Connects a PicActivity to its layout: bind stores the pager and save button found by id,
 * throwing when either is missing or has the wrong type, and passes debounced taps on the save
 * button to onFabSaveClicked. unbind nulls both fields but leaves the listener on the button.
 */
package com.selvovik.okbang.activity;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvovik.okbang.R;
import com.selvovik.okbang.widget.HackyViewPager;

public class PicActivity$$ViewBinder<T extends com.selvovik.okbang.activity.PicActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = (HackyViewPager) finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.fab_save, "field 'fabSave' and method 'onFabSaveClicked'");
    target.fabSave = (FloatingActionButton) finder.castView(view, R.id.fab_save, "field 'fabSave'");
    // The listener calls the target directly, so onFabSaveClicked must stay public and take a
    // View.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabSaveClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.fabSave = null;
  }
}
