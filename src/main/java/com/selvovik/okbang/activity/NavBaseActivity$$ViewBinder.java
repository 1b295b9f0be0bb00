/*
 * Connects a NavBaseActivity to its layout: bind finds each of five views by id, casts it to the
 * field's type and stores it on the target, and attaches debounced click listeners that pass taps
 * on the avatar and nickname views to onAvatarClicked and onNicknameClicked. unbind clears the
 * same five fields.
 */
package com.selvovik.okbang.activity;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvovik.okbang.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NavBaseActivity$$ViewBinder<T extends com.selvovik.okbang.activity.NavBaseActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when the id is not in source, and
    // castView throws when the view has the wrong type, so every one of these views must exist in
    // the layout with a matching class.
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = (DrawerLayout) finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = (NavigationView) finder.castView(view, R.id.navigation, "field 'navigation'");
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'avatar' and method 'onAvatarClicked'");
    target.avatar = (CircleImageView) finder.castView(view, R.id.img_avatar, "field 'avatar'");
    // The listener goes on the same view object that was just stored in target.avatar.
    // DebouncingOnClickListener collapses rapid repeated taps into a single doClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_nickname, "field 'nickname' and method 'onNicknameClicked'");
    target.nickname = (TextView) finder.castView(view, R.id.edit_nickname, "field 'nickname'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNicknameClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay attached to the views.
    target.drawerLayout = null;
    target.navigation = null;
    target.avatar = null;
    target.nickname = null;
    target.toolbar = null;
  }
}
