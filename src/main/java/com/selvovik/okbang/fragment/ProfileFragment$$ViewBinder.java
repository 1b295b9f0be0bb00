/*
 * Connects ProfileFragment to its inflated layout: bind looks up each view by resource id, casts
 * it into the matching fragment field, and hooks the school field and save button to the
 * fragment's click handlers, while unbind clears those fields again.
 */
package com.selvovik.okbang.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selvovik.okbang.R;

// Generated code from Butter Knife. Do not modify!
public class ProfileFragment$$ViewBinder<T extends ProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without this id fails binding, and the quoted text
    // names the field in that failure message.
    view = finder.findRequiredView(source, R.id.edit_nickname, "field 'nicknameEdit'");
    target.nicknameEdit = finder.castView(view, R.id.edit_nickname, "field 'nicknameEdit'");
    view = finder.findRequiredView(source, R.id.edit_school, "field 'schoolEdit' and method 'onSchoolEditClick'");
    target.schoolEdit = finder.castView(view, R.id.edit_school, "field 'schoolEdit'");
    // The debouncing listener drops rapid repeat taps, so one burst of clicks opens the school
    // picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSchoolEditClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radio_group_sex, "field 'sexRadioGroup'");
    target.sexRadioGroup = finder.castView(view, R.id.radio_group_sex, "field 'sexRadioGroup'");
    view = finder.findRequiredView(source, R.id.edit_signature, "field 'signatureEdit'");
    target.signatureEdit = finder.castView(view, R.id.edit_signature, "field 'signatureEdit'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'saveBtn' and method 'onSaveBtnClick'");
    target.saveBtn = finder.castView(view, R.id.btn_save, "field 'saveBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSaveBtnClick(p0);
      }
    });
  }

  /**
   * Runs from ButterKnife.unbind in onDestroyView, so the fragment holds no views after its view
   * hierarchy is gone.
   */
  @Override public void unbind(T target) {
    target.nicknameEdit = null;
    target.schoolEdit = null;
    target.sexRadioGroup = null;
    target.signatureEdit = null;
    target.saveBtn = null;
  }
}
