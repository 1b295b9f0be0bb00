/*
 * Binds a MoneyFragment to its inflated views. bind finds four views by id in the source and
 * stores them in the fragment's fields. The charge and cash buttons also get click listeners that
 * forward to the fragment's handlers. unbind clears the same four fields, and
 * MoneyFragment.onDestroyView reaches it through ButterKnife.unbind.
 */
package com.selvovik.okbang.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvovik.okbang.R;

public class MoneyFragment$$ViewBinder<T extends MoneyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails, with this description naming the field and method, when the id is
    // absent from the layout. A missing view stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.btn_charge, "field 'chargeBtn' and method 'onChargeButtonClicked'");
    target.chargeBtn = finder.castView(view, R.id.btn_charge, "field 'chargeBtn'");
    // The debouncing listener ignores further taps until the current click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChargeButtonClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cash, "field 'cashBtn' and method 'onCashButtonClicked'");
    target.cashBtn = finder.castView(view, R.id.btn_cash, "field 'cashBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCashButtonClicked(p0);
      }
    });
    // The balance text and bill list only get fields, not listeners.
    view = finder.findRequiredView(source, R.id.txt_money, "field 'moneyTxt'");
    target.moneyTxt = finder.castView(view, R.id.txt_money, "field 'moneyTxt'");
    view = finder.findRequiredView(source, R.id.rv_bills, "field 'rvBills'");
    target.rvBills = finder.castView(view, R.id.rv_bills, "field 'rvBills'");
  }

  /**
   * The click listeners stay on the views. Only the fragment's references are dropped.
   */
  @Override public void unbind(T target) {
    target.chargeBtn = null;
    target.cashBtn = null;
    target.moneyTxt = null;
    target.rvBills = null;
  }
}
