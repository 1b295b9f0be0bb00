/*
 * Binds EmployeeCompleteActivity's text field to the edit_info view when ButterKnife.bind(this)
 * runs, fails if the layout lacks that id, and clears the field again on unbind.
 */
package com.selvovik.okbang.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selvovik.okbang.R;

public class EmployeeCompleteActivity$$ViewBinder<T extends com.selvovik.okbang.activity.EmployeeCompleteActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_info, "field 'editInfo'");
    target.editInfo = finder.castView(view, R.id.edit_info, "field 'editInfo'");
  }

  @Override
  public void unbind(T target) {
    target.editInfo = null;
  }
}
