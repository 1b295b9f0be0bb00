/*
 * Binds the five text views and two buttons of a MyGiftsAdapter.MyGiftViewHolder from the
 * item_my_gift row, and clears them on unbind. bind looks up each id in the inflated row and casts
 * the view to the field's type, which is Button for the abort and taskers buttons.
 */
package com.selvovik.okbang.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selvovik.okbang.R;

// Generated code from Butter Knife. Do not modify!
public class MyGiftsAdapter$MyGiftViewHolder$$ViewBinder<T extends MyGiftsAdapter.MyGiftViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'titleTxt'");
    target.titleTxt = finder.castView(view, R.id.txt_title, "field 'titleTxt'");
    view = finder.findRequiredView(source, R.id.txt_money, "field 'moneyTxt'");
    target.moneyTxt = finder.castView(view, R.id.txt_money, "field 'moneyTxt'");
    view = finder.findRequiredView(source, R.id.txt_gift_amount, "field 'giftAmountTxt'");
    target.giftAmountTxt = finder.castView(view, R.id.txt_gift_amount, "field 'giftAmountTxt'");
    view = finder.findRequiredView(source, R.id.txt_desc, "field 'descTxt'");
    target.descTxt = finder.castView(view, R.id.txt_desc, "field 'descTxt'");
    view = finder.findRequiredView(source, R.id.txt_create_time, "field 'createTimeTxt'");
    target.createTimeTxt = finder.castView(view, R.id.txt_create_time, "field 'createTimeTxt'");
    view = finder.findRequiredView(source, R.id.btn_abort, "field 'abortBtn'");
    target.abortBtn = finder.castView(view, R.id.btn_abort, "field 'abortBtn'");
    view = finder.findRequiredView(source, R.id.btn_taskers, "field 'taskersBtn'");
    target.taskersBtn = finder.castView(view, R.id.btn_taskers, "field 'taskersBtn'");
  }

  @Override public void unbind(T target) {
    target.titleTxt = null;
    target.moneyTxt = null;
    target.giftAmountTxt = null;
    target.descTxt = null;
    target.createTimeTxt = null;
    target.abortBtn = null;
    target.taskersBtn = null;
  }
}
