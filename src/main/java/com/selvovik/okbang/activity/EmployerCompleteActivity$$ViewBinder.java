/*
 * Binds the employer completion screen's views and buttons to an EmployerCompleteActivity in the
 * ButterKnife style. bind looks up every required view by id, casts it into the matching target
 * field and attaches click handlers to the two buttons. unbind clears the same fields.
 */
package com.selvovik.okbang.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvovik.okbang.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EmployerCompleteActivity$$ViewBinder<T extends EmployerCompleteActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the description string when the id is absent from the layout, so
    // every listed id must exist.
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.img_avatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.edit_nickname, "field 'txtNickname'");
    target.txtNickname = finder.castView(view, R.id.edit_nickname, "field 'txtNickname'");
    view = finder.findRequiredView(source, R.id.txt_task_status, "field 'taskStatus'");
    target.taskStatus = finder.castView(view, R.id.txt_task_status, "field 'taskStatus'");
    view = finder.findRequiredView(source, R.id.txt_info, "field 'comment'");
    target.comment = finder.castView(view, R.id.txt_info, "field 'comment'");
    view = finder.findRequiredView(source, R.id.thumbnail_container, "field 'thumbnailContainer'");
    target.thumbnailContainer = finder.castView(view, R.id.thumbnail_container, "field 'thumbnailContainer'");
    // The description names both the field and the handler method, so a lookup error reports both
    // bindings that depend on this view.
    view = finder.findRequiredView(source, R.id.btn_pass, "field 'completeButton' and method 'OnAcceptButtonClicked'");
    target.completeButton = finder.castView(view, R.id.btn_pass, "field 'completeButton'");
    // DebouncingOnClickListener ignores repeated taps that arrive in quick succession, so a double
    // tap cannot send the accept request twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnAcceptButtonClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_reject, "field 'declineButton' and method 'OnDeclineButtonClicked'");
    target.declineButton = finder.castView(view, R.id.btn_reject, "field 'declineButton'");
    // Clicks are debounced here too, so rapid taps open only one decline dialog.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.OnDeclineButtonClicked(p0);
        }
      });
  }

  /**
   * Only the field references are nulled; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.imgAvatar = null;
    target.txtNickname = null;
    target.taskStatus = null;
    target.comment = null;
    target.thumbnailContainer = null;
    target.completeButton = null;
    target.declineButton = null;
  }
}
