/*
 * Binds the eight MeActivity view fields by resource id and sends debounced clicks on the avatar
 * image to onAvatarClick. It implements ButterKnife.ViewBinder directly, so no parent binder runs
 * and only these fields are set and cleared. Each lookup uses findRequiredView, which fails with
 * the quoted field description if the layout lacks the id, and castView converts the view to the
 * field's declared type. unbind nulls every field bound here so the activity stops referencing its
 * views.
 */
package com.selvovik.okbang.activity;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvovik.okbang.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeActivity$$ViewBinder<T extends MeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'avatar' and method 'onAvatarClick'");
    target.avatar = finder.castView(view, R.id.img_avatar, "field 'avatar'");
    // The click listener is attached before the local view variable is reused for the next lookup.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAvatarClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.nickname_text, "field 'nicknameText'");
    target.nicknameText = finder.castView(view, R.id.nickname_text, "field 'nicknameText'");
    view = finder.findRequiredView(source, R.id.doing, "field 'doingView'");
    target.doingView = finder.castView(view, R.id.doing, "field 'doingView'");
    view = finder.findRequiredView(source, R.id.done, "field 'doneView'");
    target.doneView = finder.castView(view, R.id.done, "field 'doneView'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'");
    target.collapsingToolbarLayout = finder.castView(view, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'");
  }

  @Override public void unbind(T target) {
    target.tabLayout = null;
    target.avatar = null;
    target.toolbar = null;
    target.viewPager = null;
    target.nicknameText = null;
    target.doingView = null;
    target.doneView = null;
    target.collapsingToolbarLayout = null;
  }
}
