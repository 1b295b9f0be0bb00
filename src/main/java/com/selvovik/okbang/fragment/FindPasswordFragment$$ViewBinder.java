/*
 * Connects FindPasswordFragment's three EditText fields and two click handlers to views in the
 * inflated layout, and clears the fields again on unbind. The fragment calls bind through
 * ButterKnife.bind in onCreateView and unbind through ButterKnife.unbind in onDestroyView, so the
 * fields are only usable between those two calls.
 */
package com.selvovik.okbang.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvovik.okbang.R;

/**
 * Binds the find-password form's fields and wires its two buttons. findRequiredView throws when
 * fragment_find_password lacks an id.
 */
public class FindPasswordFragment$$ViewBinder<T extends FindPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: findRequiredView looks the view up, and castView converts it to
    // the field's type. The quoted text only names the member in the error raised when the id is
    // absent or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.edit_username, "field 'usernameEdit'");
    target.usernameEdit = finder.castView(view, R.id.edit_username, "field 'usernameEdit'");
    view = finder.findRequiredView(source, R.id.edit_password, "field 'passwordEdit'");
    target.passwordEdit = finder.castView(view, R.id.edit_password, "field 'passwordEdit'");
    view = finder.findRequiredView(source, R.id.edit_code, "field 'codeEdit'");
    target.codeEdit = finder.castView(view, R.id.edit_code, "field 'codeEdit'");
    view = finder.findRequiredView(source, R.id.btn_send_code, "method 'sendCode'");
    // ButterKnife's debouncing listener collapses rapid repeated taps into one call, so a double
    // tap does not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendCode(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_change_password, "method 'attemptChangePassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.attemptChangePassword(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views and die with them.
   */
  @Override public void unbind(T target) {
    target.usernameEdit = null;
    target.passwordEdit = null;
    target.codeEdit = null;
  }
}
