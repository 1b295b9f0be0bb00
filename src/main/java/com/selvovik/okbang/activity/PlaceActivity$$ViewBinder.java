/*
 * Connects a PlaceActivity to its layout by storing the city and school lists found by id,
 * throwing when either is missing or has the wrong type. unbind clears both fields. No click
 * listeners are attached here.
 */
package com.selvovik.okbang.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selvovik.okbang.R;

public class PlaceActivity$$ViewBinder<T extends com.selvovik.okbang.activity.PlaceActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_city, "field 'citiesList'");
    target.citiesList = (ListView) finder.castView(view, R.id.list_city, "field 'citiesList'");
    view = finder.findRequiredView(source, R.id.list_school, "field 'schoolsList'");
    target.schoolsList = (ListView) finder.castView(view, R.id.list_school, "field 'schoolsList'");
  }

  @Override
  public void unbind(T target) {
    target.citiesList = null;
    target.schoolsList = null;
  }
}
