/*
 * Binds the seven views of one gift row to the fields of a GiftsAdapter.GiftViewHolder, and
 * releases them again. ButterKnife.bind, called from the holder's constructor, reaches bind. bind
 * looks up each id in the inflated item layout and casts the view to the field's declared type,
 * and unbind later sets the same fields back to null.
 */
package com.selvovik.okbang.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvovik.okbang.R;

import de.hdodenhof.circleimageview.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class GiftsAdapter$GiftViewHolder$$ViewBinder<T extends GiftsAdapter.GiftViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is required. If the layout lacks it, or the view has another type, the lookup fails
   * with an error that names the field from the string argument, so the layout and the holder
   * fields must change together.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'titleTxt'");
    target.titleTxt = finder.castView(view, R.id.txt_title, "field 'titleTxt'");
    view = finder.findRequiredView(source, R.id.txt_desc, "field 'descTxt'");
    target.descTxt = finder.castView(view, R.id.txt_desc, "field 'descTxt'");
    view = finder.findRequiredView(source, R.id.txt_money, "field 'moneyTxt'");
    target.moneyTxt = finder.castView(view, R.id.txt_money, "field 'moneyTxt'");
    view = finder.findRequiredView(source, R.id.txt_end_time, "field 'endTimeTxt'");
    target.endTimeTxt = finder.castView(view, R.id.txt_end_time, "field 'endTimeTxt'");
    view = finder.findRequiredView(source, R.id.txt_gift_rest, "field 'giftRestTxt'");
    target.giftRestTxt = finder.castView(view, R.id.txt_gift_rest, "field 'giftRestTxt'");
    view = finder.findRequiredView(source, R.id.gift_avatar, "field 'giftAvatar'");
    target.giftAvatar = finder.castView(view, R.id.gift_avatar, "field 'giftAvatar'");
    view = finder.findRequiredView(source, R.id.txt_group_name, "field 'groupNameTxt'");
    target.groupNameTxt = finder.castView(view, R.id.txt_group_name, "field 'groupNameTxt'");
  }

  /**
   * Clears every field that bind set, so the holder no longer keeps the row's views.
   */
  @Override public void unbind(T target) {
    target.titleTxt = null;
    target.descTxt = null;
    target.moneyTxt = null;
    target.endTimeTxt = null;
    target.giftRestTxt = null;
    target.giftAvatar = null;
    target.groupNameTxt = null;
  }
}
