/*
 * Connects DetailActivity to its layout when ButterKnife.bind(this) runs. bind looks up the
 * comment list, the send button and the input field by id, stores each in the activity's field,
 * and routes send clicks to onSendButtonClicked; unbind clears the three fields again.
 */
package com.selvovik.okbang.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selvovik.okbang.R;

public class DetailActivity$$ViewBinder<T extends com.selvovik.okbang.activity.DetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comments_list, "field 'commentsList'");
    target.commentsList = finder.castView(view, R.id.comments_list, "field 'commentsList'");
    view = finder.findRequiredView(source, R.id.send_button, "field 'sendButton' and method 'onSendButtonClicked'");
    target.sendButton = finder.castView(view, R.id.send_button, "field 'sendButton'");
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap starts one comment post.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onSendButtonClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.input_content, "field 'inputContent'");
    target.inputContent = finder.castView(view, R.id.input_content, "field 'inputContent'");
  }

  @Override
  public void unbind(T target) {
    target.commentsList = null;
    target.sendButton = null;
    target.inputContent = null;
  }
}
