/*
 * Binds ThumbnailFragment's grid RecyclerView by resource id, failing if the layout lacks it, and
 * clears the field on unbind.
 */
package com.selvovik.okbang.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.selvovik.okbang.R;

// Generated code from Butter Knife. Do not modify!
public class ThumbnailFragment$$ViewBinder<T extends ThumbnailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_thumbnail, "field 'rvThumbnail'");
    target.rvThumbnail = finder.castView(view, R.id.rv_thumbnail, "field 'rvThumbnail'");
  }

  /**
   * Called via ButterKnife.unbind in onDestroyView.
   */
  @Override public void unbind(T target) {
    target.rvThumbnail = null;
  }
}
