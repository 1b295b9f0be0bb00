/*
 * Binds RegisterFragment's fields to views from its inflated layout by resource id and routes
 * clicks on the register, login-page, send-code and school views to the matching fragment methods;
 * unbind sets each of the seven fields back to null.
 */
package com.selvovik.okbang.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvovik.okbang.R;

// Generated code from Butter Knife. Do not modify!
public class RegisterFragment$$ViewBinder<T extends RegisterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so inflating a layout that lacks one of these ids makes bind fail,
    // naming the field from the quoted description.
    view = finder.findRequiredView(source, R.id.edit_username, "field 'usernameEdit'");
    target.usernameEdit = finder.castView(view, R.id.edit_username, "field 'usernameEdit'");
    view = finder.findRequiredView(source, R.id.edit_password, "field 'passwordEdit'");
    target.passwordEdit = finder.castView(view, R.id.edit_password, "field 'passwordEdit'");
    view = finder.findRequiredView(source, R.id.edit_code, "field 'codeEdit'");
    target.codeEdit = finder.castView(view, R.id.edit_code, "field 'codeEdit'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'registerBtn' and method 'attemptRegister'");
    target.registerBtn = finder.castView(view, R.id.btn_register, "field 'registerBtn'");
    // Debouncing ignores taps that follow one another too fast, which keeps a double tap from
    // firing two registration attempts or two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.attemptRegister(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login_page, "field 'loginPageBtn' and method 'switchToLogin'");
    target.loginPageBtn = finder.castView(view, R.id.btn_login_page, "field 'loginPageBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.switchToLogin(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_send_code, "field 'sendCodeBtn' and method 'sendCode'");
    target.sendCodeBtn = finder.castView(view, R.id.btn_send_code, "field 'sendCodeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendCode(p0);
      }
    });
    // The school field acts as a button here: tapping it calls onSchoolEditClick, which opens the
    // place picker.
    view = finder.findRequiredView(source, R.id.edit_school, "field 'schoolEdit' and method 'onSchoolEditClick'");
    target.schoolEdit = finder.castView(view, R.id.edit_school, "field 'schoolEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSchoolEditClick(p0);
      }
    });
  }

  /**
   * Called through ButterKnife.unbind from onDestroyView so the fragment does not keep views after
   * they are destroyed.
   */
  @Override public void unbind(T target) {
    target.usernameEdit = null;
    target.passwordEdit = null;
    target.codeEdit = null;
    target.registerBtn = null;
    target.loginPageBtn = null;
    target.sendCodeBtn = null;
    target.schoolEdit = null;
  }
}
