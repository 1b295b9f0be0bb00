/*
 * Links HomeFragment's recyclerView and filterBar fields to the views with the matching ids in the
 * inflated layout, and clears both fields again on unbind.
 */
package com.selvovik.okbang.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.selvovik.okbang.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A required lookup: when the id is absent, the binding fails, and the message names the field
    // from this description string.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.filter_bar, "field 'filterBar'");
    target.filterBar = finder.castView(view, R.id.filter_bar, "field 'filterBar'");
  }

  /**
   * Nulling the fields stops the fragment from holding on to a view hierarchy that has already
   * been destroyed.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.filterBar = null;
  }
}
