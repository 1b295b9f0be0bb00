/*
 * Fills CoverViewHolder's imageView from the row view and nulls it on unbind; there is no parent
 * binder to call.
 */
package com.selvovik.okbang.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.selvovik.okbang.R;

/**
 * Binds the single image view; R.id.image must exist in cover_thumbnail.
 */
public class ThumbnailsAdapter$CoverViewHolder$$ViewBinder<T extends ThumbnailsAdapter.CoverViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws if the view is missing, with the field name in the message.
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
  }
}
