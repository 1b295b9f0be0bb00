/*
 * Connects ChatActivity's three view fields to the views with matching ids in the given source,
 * and wires the send button's click to onSendButtonClicked. bind must run before the activity
 * touches those fields. unbind reverses it.
 */
package com.selvovik.okbang.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvovik.okbang.R;

public class ChatActivity$$ViewBinder<T extends com.selvovik.okbang.activity.ChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_messages, "field 'rvMessages'");
    target.rvMessages = finder.castView(view, R.id.rv_messages, "field 'rvMessages'");
    view = finder.findRequiredView(source, R.id.input_content, "field 'inputContent'");
    target.inputContent = finder.castView(view, R.id.input_content, "field 'inputContent'");
    view = finder.findRequiredView(source, R.id.send_button, "field 'sendButton' and method 'onSendButtonClicked'");
    target.sendButton = finder.castView(view, R.id.send_button, "field 'sendButton'");
    // The debouncing listener drops a click that comes too soon after the previous one, which
    // guards against rapid double sends.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSendButtonClicked(p0);
      }
    });
  }

  /**
   * Only the field references are cleared. The click listener stays attached to the button view.
   */
  @Override public void unbind(T target) {
    target.rvMessages = null;
    target.inputContent = null;
    target.sendButton = null;
  }
}
