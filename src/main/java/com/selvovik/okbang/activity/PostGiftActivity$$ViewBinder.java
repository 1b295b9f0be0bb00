/*
 * Connects PostGiftActivity to its layout. bind looks up the pager and the two buttons by id in
 * the source, casts each into the activity's field, and hooks the buttons' clicks to
 * onPreButtonClicked and onNextButtonClicked. unbind sets the three fields back to null. A view
 * missing from the source makes findRequiredView throw, and the quoted field text names what was
 * sought.
 */
package com.selvovik.okbang.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvovik.okbang.R;

public class PostGiftActivity$$ViewBinder<T extends PostGiftActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.btn_pre, "field 'preButton' and method 'onPreButtonClicked'");
    target.preButton = finder.castView(view, R.id.btn_pre, "field 'preButton'");
    // The listener is debounced, so a click that comes right after another, before the main thread
    // has moved on, is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPreButtonClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'nextButton' and method 'onNextButtonClicked'");
    target.nextButton = finder.castView(view, R.id.btn_next, "field 'nextButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextButtonClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.preButton = null;
    target.nextButton = null;
  }
}
