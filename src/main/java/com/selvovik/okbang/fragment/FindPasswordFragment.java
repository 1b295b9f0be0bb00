/*
 * Collects a username, a new password and a numeric code, checks them on the main thread, and
 * passes only valid input to the hosting LoginActivity. sendCode checks just the username.
 * attemptChangePassword checks all three fields and marks every failing one with an error. Only
 * when all three pass does it turn on the activity's progress indicator and call changePassword.
 * The fields are usable only between the bind in onCreateView and the unbind in onDestroyView.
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
 * Sets a new password with a code sent to the phone. It must be hosted by LoginActivity, because
 * the click handlers cast getActivity() to it.
 */
public class FindPasswordFragment extends Fragment {

    @Bind(R.id.edit_username)
    EditText usernameEdit;
    @Bind(R.id.edit_password)
    EditText passwordEdit;
    @Bind(R.id.edit_code)
    EditText codeEdit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_password, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.btn_send_code)
    public void sendCode(View view) {
        // Clears any earlier error first, so a corrected entry does not keep the old message.
        usernameEdit.setError(null);
        String username = usernameEdit.getText().toString();
        // An empty name and one that Util.isUsernameValid rejects are treated alike, with the same
        // error text.
        if (TextUtils.isEmpty(username) || !Util.isUsernameValid(username)) {
            usernameEdit.setError(getString(R.string.error_invalid_username));
            usernameEdit.requestFocus();
        } else {
            ((LoginActivity) getActivity()).sendCode(username);
        }
    }

    @OnClick(R.id.btn_change_password)
    public void attemptChangePassword(View view) {
        // Clears all three errors up front, because below only the fields that fail again get a
        // new one.
        usernameEdit.setError(null);
        passwordEdit.setError(null);
        codeEdit.setError(null);

        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String code = codeEdit.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // As in RegisterFragment, the last failing check wins the focus.
        if (TextUtils.isEmpty(password) || !Util.isPasswordValid(password)) {
            passwordEdit.setError(getString(R.string.error_invalid_password));
            focusView = passwordEdit;
            cancel = true;
        }

        // The whole code must be 4 to 6 digits, and Java's \d matches only ASCII 0-9 by default.
        // For example "4821" and "123456" pass, while "123", "1234567" and "12a4" fail. An empty
        // field also fails here without a separate isEmpty check.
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

        // focusView is never null here when cancel is true, because every branch that sets cancel
        // also sets focusView.
        if (cancel) {
            focusView.requestFocus();
        } else {
            LoginActivity activity = (LoginActivity) getActivity();
            // Progress is switched on before the request is handed over, and only on the valid
            // path.
            activity.showProgress(true);
            activity.changePassword(username, password, code);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the three EditText fields are null until the next onCreateView binds them
        // again.
        ButterKnife.unbind(this);
    }
}
