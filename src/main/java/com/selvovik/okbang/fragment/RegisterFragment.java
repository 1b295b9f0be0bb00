/*
 * Collects registration input and hands it to the hosting LoginActivity. That activity must be the
 * one this fragment is attached to, because every action casts getActivity() to it. The send-code
 * button validates only the username before asking the activity to send a code. The register
 * button validates school, password, code and username, then passes all five values to the
 * activity. The school is chosen in PlaceActivity, and its ids come back through onActivityResult
 * into the city and school fields.
 */
package com.selvovik.okbang.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvovik.okbang.R;
import com.selvovik.okbang.activity.LoginActivity;
import com.selvovik.okbang.activity.PlaceActivity;
import com.selvovik.okbang.app.Util;

public class RegisterFragment extends Fragment {

    private static final int REQUEST_PICK_SCHOOL = 0;
    /**
     * Ids from the picker result. Both stay null until a school has been picked, and a null school
     * makes attemptRegister stop.
     */
    String city;
    String school;

    @Bind(R.id.edit_username)
    EditText usernameEdit;
    @Bind(R.id.edit_password)
    EditText passwordEdit;
    @Bind(R.id.edit_code)
    EditText codeEdit;
    @Bind(R.id.btn_register)
    Button registerBtn;
    @Bind(R.id.btn_login_page)
    Button loginPageBtn;
    @Bind(R.id.btn_send_code)
    Button sendCodeBtn;
    @Bind(R.id.edit_school)
    EditText schoolEdit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.btn_login_page)
    public void switchToLogin(View view) {
        LoginActivity activity = (LoginActivity) getActivity();
        activity.switchPage(LoginActivity.PAGE_LOGIN);
    }

    @OnClick(R.id.btn_send_code)
    public void sendCode(View view) {
        resetErrors();

        boolean cancel = false;
        View focusView = null;

        String username = usernameEdit.getText().toString();

        // An empty name is caught by the isEmpty check before the Util validator is called.
        if (TextUtils.isEmpty(username) || !Util.isUsernameValid(username)) {
            usernameEdit.setError(getString(R.string.error_invalid_username));
            focusView = usernameEdit;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            LoginActivity activity = (LoginActivity) getActivity();
            activity.sendCode(username);
        }
    }

    @OnClick(R.id.edit_school)
    public void onSchoolEditClick(View view) {
        Intent intent = new Intent(getActivity(), PlaceActivity.class);
        startActivityForResult(intent, REQUEST_PICK_SCHOOL);
    }

    @OnClick(R.id.btn_register)
    public void attemptRegister(View view) {
        resetErrors();

        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String code = codeEdit.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Each failing check overwrites focusView, so the last failure wins: with a bad password
        // and a bad username, focus lands on the username field, while every failing field still
        // shows its error.
        if (TextUtils.isEmpty(school)) {
            schoolEdit.setError(getString(R.string.error_invalid_school));
            focusView = schoolEdit;
            cancel = true;
        }

        if (TextUtils.isEmpty(password) || !Util.isPasswordValid(password)) {
            passwordEdit.setError(getString(R.string.error_invalid_password));
            focusView = passwordEdit;
            cancel = true;
        }

        // Accepts only 4 to 6 digits: "1234" and "123456" pass, while "123", "12a4" and empty
        // input fail.
        if (!code.matches("^\\d{4,6}$")) {
            codeEdit.setError(getString(R.string.error_incorrect_code));
            focusView = codeEdit;
            cancel = true;
        }

        if (TextUtils.isEmpty(username) || !Util.isUsernameValid(username)) {
            usernameEdit.setError(getString(R.string.error_invalid_username));
            focusView = usernameEdit;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            LoginActivity activity = (LoginActivity) getActivity();
            activity.register(username, password, code, school, city);
        }
    }

    private void resetErrors() {
        usernameEdit.setError(null);
        passwordEdit.setError(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Enables the register button after a successful pick in case it was disabled, then stores
        // the ids used by attemptRegister and shows the readable school name.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PICK_SCHOOL) {
            if (!registerBtn.isEnabled()) {
                registerBtn.setEnabled(true);
            }

            city = data.getStringExtra("CITY");
            school = data.getStringExtra("SCHOOL");
            String schoolName = data.getStringExtra("SCHOOL_NAME");

            schoolEdit.setText(schoolName);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
