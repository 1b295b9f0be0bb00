/*
 * Binds the content and time text views of a MessagesAdapter.MessageViewHolder and clears them on
 * unbind. Both ids are required, so each of the two message layouts the adapter inflates must
 * contain them with TextView types.
 */
package com.selvovik.okbang.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvovik.okbang.R;

// Generated code from Butter Knife. Do not modify!
public class MessagesAdapter$MessageViewHolder$$ViewBinder<T extends MessagesAdapter.MessageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'contentText'");
    target.contentText = finder.castView(view, R.id.content, "field 'contentText'");
    view = finder.findRequiredView(source, R.id.time, "field 'timeText'");
    target.timeText = finder.castView(view, R.id.time, "field 'timeText'");
  }

  @Override public void unbind(T target) {
    target.contentText = null;
    target.timeText = null;
  }
}
