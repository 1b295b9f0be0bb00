/*
 * Checks the typed username and password. When both pass, it turns on the hosting LoginActivity's
 * progress indicator and hands the values to its login method. The two page buttons do no
 * validation; they only ask the activity to switch to the register or find-password page. The
 * fields are bound in onCreateView and cleared in onDestroyView.
 */
package com.selvovik.okbang.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvovik.okbang.R;
import com.selvovik.okbang.activity.LoginActivity;
import com.selvovik.okbang.app.Util;

/**
 * Login form. It must be hosted by LoginActivity, because the click handlers cast getActivity() to
 * it.
 */
public class LoginFragment extends Fragment {

    @Bind(R.id.edit_username)
    EditText usernameEdit;
    @Bind(R.id.edit_password)
    EditText passwordEdit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The page constants belong to LoginActivity, which performs the switch.
     */
    @OnClick(R.id.btn_register_page)
    public void switchToRegister(View view) {
        ((LoginActivity) getActivity()).switchPage(LoginActivity.PAGE_REGISTER);
    }

    @OnClick(R.id.btn_find_password_page)
    public void switchToFindPassword(View view) {
        ((LoginActivity) getActivity()).switchPage(LoginActivity.PAGE_FIND_PASSWORD);
    }

    @OnClick(R.id.btn_login)
    public void attemptLogin(View view) {
        // Old errors are cleared first, so only fields that fail this attempt show a message.
        usernameEdit.setError(null);
        passwordEdit.setError(null);

        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // The last failing check wins the focus, so an invalid username gets it before the
        // password.
        if (TextUtils.isEmpty(password) || !Util.isPasswordValid(password)) {
            passwordEdit.setError(getString(R.string.error_invalid_password));
            focusView = passwordEdit;
            cancel = true;
        }

        if (TextUtils.isEmpty(username) || !Util.isUsernameValid(username)) {
            usernameEdit.setError(getString(R.string.error_invalid_username));
            focusView = usernameEdit;
            cancel = true;
        }

        // focusView is set in every branch that sets cancel, so it is non-null here.
        if (cancel) {
            focusView.requestFocus();
        } else {
            // Progress is shown before login is called, and only when both fields passed.
            LoginActivity activity = (LoginActivity) getActivity();
            activity.showProgress(true);
            activity.login(username, password);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fields are null after this until onCreateView binds them again.
        ButterKnife.unbind(this);
    }
}
