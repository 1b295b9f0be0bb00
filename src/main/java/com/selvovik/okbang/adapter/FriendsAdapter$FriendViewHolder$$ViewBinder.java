/*
 * Fills a friend row holder's avatar and three text views by id from the row view and casts each
 * into its field; txtNickname is taken from the edit_nickname id. unbind nulls all four, and a
 * missing id makes findRequiredView throw with the quoted field name.
 */
package com.selvovik.okbang.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.selvovik.okbang.R;

public class FriendsAdapter$FriendViewHolder$$ViewBinder<T extends FriendsAdapter.FriendViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.friend_avatar, "field 'friendAvatar'");
    target.friendAvatar = finder.castView(view, R.id.friend_avatar, "field 'friendAvatar'");
    view = finder.findRequiredView(source, R.id.edit_nickname, "field 'txtNickname'");
    target.txtNickname = finder.castView(view, R.id.edit_nickname, "field 'txtNickname'");
    view = finder.findRequiredView(source, R.id.txt_last_message, "field 'txtLastMessage'");
    target.txtLastMessage = finder.castView(view, R.id.txt_last_message, "field 'txtLastMessage'");
    view = finder.findRequiredView(source, R.id.txt_time, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.txt_time, "field 'txtTime'");
  }

  @Override public void unbind(T target) {
    target.friendAvatar = null;
    target.txtNickname = null;
    target.txtLastMessage = null;
    target.txtTime = null;
  }
}
