/*
 * Fills a bill row holder's four text views from the row view by id and casts each into its field;
 * unbind nulls them again. findRequiredView throws, naming the quoted field, when an id is missing
 * from the row.
 */
package com.selvovik.okbang.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.selvovik.okbang.R;

public class BillsAdapter$BillViewHolder$$ViewBinder<T extends BillsAdapter.BillViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_info, "field 'txtInfo'");
    target.txtInfo = finder.castView(view, R.id.txt_info, "field 'txtInfo'");
    view = finder.findRequiredView(source, R.id.txt_time, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.txt_time, "field 'txtTime'");
    view = finder.findRequiredView(source, R.id.txt_money, "field 'txtMoney'");
    target.txtMoney = finder.castView(view, R.id.txt_money, "field 'txtMoney'");
    view = finder.findRequiredView(source, R.id.txt_status, "field 'txtStatus'");
    target.txtStatus = finder.castView(view, R.id.txt_status, "field 'txtStatus'");
  }

  @Override public void unbind(T target) {
    target.txtInfo = null;
    target.txtTime = null;
    target.txtMoney = null;
    target.txtStatus = null;
  }
}
