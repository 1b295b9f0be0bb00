/*
 * Binds LoginActivity's toolbar and its fragment container, both of which are required views, and
 * clears both fields again on unbind.
 */
package com.selvovik.okbang.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.selvovik.okbang.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The container id must exist, because switchPage later replaces fragments inside it.
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentsContainer'");
    target.fragmentsContainer = finder.castView(view, R.id.fragment_container, "field 'fragmentsContainer'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.fragmentsContainer = null;
    target.toolbar = null;
  }
}
