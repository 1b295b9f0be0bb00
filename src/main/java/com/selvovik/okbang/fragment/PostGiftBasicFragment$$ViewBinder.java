/*
 * Binds a PostGiftBasicFragment to its inflated views. bind finds nine views by id in the source
 * and casts each into a fragment field: the title, description, money and amount inputs, the end
 * date and end time fields, and three spinners. Only the end date and end time views get click
 * listeners, which forward taps to onDateClicked and onEndTimeClicked. unbind nulls all nine
 * fields. Every lookup is required, so the layout must contain each id or binding fails with the
 * description naming the missing field.
 */
package com.selvovik.okbang.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvovik.okbang.R;

public class PostGiftBasicFragment$$ViewBinder<T extends PostGiftBasicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title_text, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.desc_text, "field 'descView'");
    target.descView = finder.castView(view, R.id.desc_text, "field 'descView'");
    // The same id name holds the balance text in MoneyFragment, but here it is cast to the
    // fragment's EditText field.
    view = finder.findRequiredView(source, R.id.txt_money, "field 'moneyView'");
    target.moneyView = finder.castView(view, R.id.txt_money, "field 'moneyView'");
    view = finder.findRequiredView(source, R.id.amount, "field 'amountView'");
    target.amountView = finder.castView(view, R.id.amount, "field 'amountView'");
    view = finder.findRequiredView(source, R.id.end_date, "field 'endDateView' and method 'onDateClicked'");
    target.endDateView = finder.castView(view, R.id.end_date, "field 'endDateView'");
    // A tap opens the date picker through onDateClicked. Repeat taps are ignored until the current
    // one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDateClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_end_time, "field 'endTimeView' and method 'onEndTimeClicked'");
    target.endTimeView = finder.castView(view, R.id.txt_end_time, "field 'endTimeView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEndTimeClicked(p0);
      }
    });
    // The spinners get no listeners here. The fragment attaches its own item-selected listener in
    // initSpinners.
    view = finder.findRequiredView(source, R.id.spinner_class, "field 'spinnerClass'");
    target.spinnerClass = finder.castView(view, R.id.spinner_class, "field 'spinnerClass'");
    view = finder.findRequiredView(source, R.id.spinner_group, "field 'spinnerGroup'");
    target.spinnerGroup = finder.castView(view, R.id.spinner_group, "field 'spinnerGroup'");
    view = finder.findRequiredView(source, R.id.spinner_type, "field 'spinnerType'");
    target.spinnerType = finder.castView(view, R.id.spinner_type, "field 'spinnerType'");
  }

  /**
   * The click listeners stay on the views. Only the fragment's references are cleared.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.descView = null;
    target.moneyView = null;
    target.amountView = null;
    target.endDateView = null;
    target.endTimeView = null;
    target.spinnerClass = null;
    target.spinnerGroup = null;
    target.spinnerType = null;
  }
}
