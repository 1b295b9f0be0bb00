/*
 * Connects LoginFragment's two EditText fields and three click handlers to views in the inflated
 * layout, and clears the fields on unbind. The fragment calls bind through ButterKnife.bind in
 * onCreateView and unbind through ButterKnife.unbind in onDestroyView.
 */
package com.selvovik.okbang.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvovik.okbang.R;

/**
 * Binds the login form's fields and wires its three buttons. findRequiredView throws when
 * fragment_login lacks an id.
 */
public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_username, "field 'usernameEdit'");
    target.usernameEdit = finder.castView(view, R.id.edit_username, "field 'usernameEdit'");
    view = finder.findRequiredView(source, R.id.edit_password, "field 'passwordEdit'");
    target.passwordEdit = finder.castView(view, R.id.edit_password, "field 'passwordEdit'");
    // Each button gets a debouncing listener, which collapses rapid repeated taps into one call so
    // a double tap does not start two logins or page switches.
    view = finder.findRequiredView(source, R.id.btn_login, "method 'attemptLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.attemptLogin(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register_page, "method 'switchToRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.switchToRegister(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_find_password_page, "method 'switchToFindPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.switchToFindPassword(p0);
      }
    });
  }

  /**
   * Only the two fields are cleared; the button listeners remain on the views.
   */
  @Override public void unbind(T target) {
    target.usernameEdit = null;
    target.passwordEdit = null;
  }
}
