/*
 * Binds the eight views of a TaskersAdapter.TaskerViewHolder from the item_tasker row: the avatar,
 * the nickname, info and status texts, and the button bar with its pass, reject and chat buttons.
 * bind resolves each id in the inflated row and casts the view to the field type. unbind nulls
 * each field again, so the holder releases the views.
 */
package com.selvovik.okbang.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvovik.okbang.R;

import de.hdodenhof.circleimageview.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class TaskersAdapter$TaskerViewHolder$$ViewBinder<T extends TaskersAdapter.TaskerViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * All lookups are required. A missing id or a mismatched type stops binding with an error that
   * names the field, for example if btn_chat is not an ImageButton. nicknameTxt is read from
   * edit_nickname, so the layout must keep that id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'avatarImg'");
    target.avatarImg = finder.castView(view, R.id.img_avatar, "field 'avatarImg'");
    view = finder.findRequiredView(source, R.id.edit_nickname, "field 'nicknameTxt'");
    target.nicknameTxt = finder.castView(view, R.id.edit_nickname, "field 'nicknameTxt'");
    view = finder.findRequiredView(source, R.id.txt_info, "field 'infoTxt'");
    target.infoTxt = finder.castView(view, R.id.txt_info, "field 'infoTxt'");
    view = finder.findRequiredView(source, R.id.txt_task_status, "field 'taskStatusTxt'");
    target.taskStatusTxt = finder.castView(view, R.id.txt_task_status, "field 'taskStatusTxt'");
    view = finder.findRequiredView(source, R.id.button_bar, "field 'buttonBar'");
    target.buttonBar = finder.castView(view, R.id.button_bar, "field 'buttonBar'");
    view = finder.findRequiredView(source, R.id.btn_pass, "field 'passBtn'");
    target.passBtn = finder.castView(view, R.id.btn_pass, "field 'passBtn'");
    view = finder.findRequiredView(source, R.id.btn_reject, "field 'rejectBtn'");
    target.rejectBtn = finder.castView(view, R.id.btn_reject, "field 'rejectBtn'");
    view = finder.findRequiredView(source, R.id.btn_chat, "field 'chatBtn'");
    target.chatBtn = finder.castView(view, R.id.btn_chat, "field 'chatBtn'");
  }

  @Override public void unbind(T target) {
    target.avatarImg = null;
    target.nicknameTxt = null;
    target.infoTxt = null;
    target.taskStatusTxt = null;
    target.buttonBar = null;
    target.passBtn = null;
    target.rejectBtn = null;
    target.chatBtn = null;
  }
}
