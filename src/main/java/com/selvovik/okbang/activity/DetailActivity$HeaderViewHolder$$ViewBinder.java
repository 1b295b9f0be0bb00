/*
 * Fills the ten view fields of DetailActivity.HeaderViewHolder from the header view when
 * HeaderViewHolder.inflate calls ButterKnife.bind(this, header). Each view is looked up by id in
 * source and cast to its field's type. findRequiredView fails with the quoted field description if
 * an id is missing, so the header layout must contain every one. The chat and accept buttons also
 * get click listeners that call back into the holder, and unbind sets all ten fields back to null.
 */
package com.selvovik.okbang.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selvovik.okbang.R;

public class DetailActivity$HeaderViewHolder$$ViewBinder<T extends com.selvovik.okbang.activity.DetailActivity.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_desc, "field 'descTxt'");
    target.descTxt = finder.castView(view, R.id.txt_desc, "field 'descTxt'");
    view = finder.findRequiredView(source, R.id.rv_thumbnail, "field 'rvCovers'");
    target.rvCovers = finder.castView(view, R.id.rv_thumbnail, "field 'rvCovers'");
    view = finder.findRequiredView(source, R.id.txt_end_time, "field 'endTimeTxt'");
    target.endTimeTxt = finder.castView(view, R.id.txt_end_time, "field 'endTimeTxt'");
    view = finder.findRequiredView(source, R.id.txt_gift_rest, "field 'giftRestTxt'");
    target.giftRestTxt = finder.castView(view, R.id.txt_gift_rest, "field 'giftRestTxt'");
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'avatarImg'");
    target.avatarImg = finder.castView(view, R.id.img_avatar, "field 'avatarImg'");
    view = finder.findRequiredView(source, R.id.txt_author_name, "field 'authorNameTxt'");
    target.authorNameTxt = finder.castView(view, R.id.txt_author_name, "field 'authorNameTxt'");
    view = finder.findRequiredView(source, R.id.txt_phone, "field 'phoneTxt'");
    target.phoneTxt = finder.castView(view, R.id.txt_phone, "field 'phoneTxt'");
    view = finder.findRequiredView(source, R.id.btn_chat, "field 'chatBtn' and method 'onChatButtonClicked'");
    target.chatBtn = finder.castView(view, R.id.btn_chat, "field 'chatBtn'");
    // Debounced, so a second tap that arrives before the first is handled is dropped;
    // onChatButtonClicked itself decides whether anything happens.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onChatButtonClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_money, "field 'moneyTxt'");
    target.moneyTxt = finder.castView(view, R.id.txt_money, "field 'moneyTxt'");
    view = finder.findRequiredView(source, R.id.accept_button, "field 'acceptBtn' and method 'onAcceptButtonClicked'");
    target.acceptBtn = finder.castView(view, R.id.accept_button, "field 'acceptBtn'");
    // Each tap that gets through starts one obtainGift request, so the debouncing keeps a quick
    // double tap from sending two.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onAcceptButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.descTxt = null;
    target.rvCovers = null;
    target.endTimeTxt = null;
    target.giftRestTxt = null;
    target.avatarImg = null;
    target.authorNameTxt = null;
    target.phoneTxt = null;
    target.chatBtn = null;
    target.moneyTxt = null;
    target.acceptBtn = null;
  }
}
