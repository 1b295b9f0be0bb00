/*
 * Shows and edits the signed-in user's profile. onCreateView binds the views and fills them from
 * the user stored locally in AccountHelper. The save button and the school picker each build a map
 * of form fields and pass it to updateProfile. updateProfile sends that map with the session
 * token, toasts the server's reply, announces a changed nickname on the event bus and fetches the
 * profile again so the stored user stays current. Network subscriptions go into the inherited
 * compositeSubscription, and failures go to the inherited errorHandler.
 */
package com.selvovik.okbang.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvovik.okbang.R;
import com.selvovik.okbang.activity.PlaceActivity;
import com.selvovik.okbang.app.AccountHelper;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.app.BusProvider;
import com.selvovik.okbang.app.OkApp;
import com.selvovik.okbang.event.NicknameUpdatedEvent;
import com.selvovik.okbang.pojo.Response;
import com.selvovik.okbang.pojo.User;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ProfileFragment extends RxBaseFragmentV4 {

    private static final int REQUEST_PICK_SCHOOL = 0;

    @Bind(R.id.edit_nickname)
    EditText nicknameEdit;
    @Bind(R.id.edit_school)
    EditText schoolEdit;
    @Bind(R.id.radio_group_sex)
    RadioGroup sexRadioGroup;
    @Bind(R.id.edit_signature)
    EditText signatureEdit;
    @Bind(R.id.btn_save)
    Button saveBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);
        // The views must be bound first because updateView writes straight into them.
        loadProfile();
        return view;
    }

    private void loadProfile() {
        User user = AccountHelper.getInstance().getUser();
        updateView(user);
    }

    /**
     * Does nothing when no user is stored. The stored sex code is used as a child index of the
     * radio group, so the group's children must be ordered secret, male, female to match the 0, 1,
     * 2 codes written by onSaveBtnClick; a stored "2" checks the third child.
     */
    private void updateView(User user) {
        if (user != null) {
            String nickname = user.getUserNicename();
            int sex = Integer.parseInt(user.getSex());
            String signature = user.getSignature();

            nicknameEdit.setText(nickname);
            schoolEdit.setText(user.getSchoolName());
            ((RadioButton) sexRadioGroup.getChildAt(sex)).setChecked(true);
            signatureEdit.setText(signature);
        }
    }

    /**
     * Runs the request on the io scheduler and, on success, stores the returned user in
     * AccountHelper and writes it out through the activity; the visible fields are not refreshed
     * here.
     */
    private void loadProfileFromNetwork() {
        compositeSubscription.add(ApiManager.getProfile(OkApp.getInstance().getToken())
            .subscribeOn(Schedulers.io())
            .subscribe(new Action1<Response<User>>() {
                @Override
                public void call(Response<User> userResponse) {
                    if (userResponse.isSuccessful()) {
                        AccountHelper.getInstance()
                                .init(userResponse.getData())
                                .write(getActivity());
                    }
                }
            }, errorHandler));
    }

    @OnClick(R.id.edit_school)
    public void onSchoolEditClick(View view) {
        Intent intent = new Intent(getActivity(), PlaceActivity.class);
        startActivityForResult(intent, REQUEST_PICK_SCHOOL);
    }

    @OnClick(R.id.btn_save)
    public void onSaveBtnClick(View v) {
        String nickname = nicknameEdit.getText().toString();
        // Stays 0 when the checked id matches none of the three cases, for example when nothing is
        // checked.
        int sex = 0;
        switch (sexRadioGroup.getCheckedRadioButtonId()) {
            case R.id.sex_secret:
                sex = 0;
                break;
            case R.id.sex_male:
                sex = 1;
                break;
            case R.id.sex_female:
                sex = 2;
                break;
        }
        String signature = signatureEdit.getText().toString();
        Map<String, String> fieldMap = new HashMap<>();
        fieldMap.put("nickname", nickname);
        fieldMap.put("sex", String.valueOf(sex));
        fieldMap.put("signature", signature);

        updateProfile(fieldMap);
    }

    /**
     * Serves both the save button (nickname, sex, signature) and the school picker (city, school).
     * Only the first map has a nickname key, so only saving from the form posts
     * NicknameUpdatedEvent. Results are observed on the main thread because the callback shows a
     * toast.
     */
    public void updateProfile(final Map<String, String> fieldMap) {
        compositeSubscription.add(ApiManager.updateProfile(OkApp.getInstance().getToken(), fieldMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        Toast.makeText(getActivity(), response.getInfo(), Toast.LENGTH_SHORT).show();
                        if (response.isSuccessful() && fieldMap.containsKey("nickname"))
                            BusProvider.getInstance().post(new NicknameUpdatedEvent(fieldMap.get("nickname")));
                        // Refetches whether or not the update succeeded, so the stored copy
                        // follows the server.
                        loadProfileFromNetwork();
                    }
                }, errorHandler));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PICK_SCHOOL) {
            final String cityId = data.getStringExtra("CITY");
            final String schoolId = data.getStringExtra("SCHOOL");
            String schoolName = data.getStringExtra("SCHOOL_NAME");

            // The name is shown before the server answers; only the city and school ids are sent.
            schoolEdit.setText(schoolName);

            Map<String, String> fieldMap = new HashMap<>();
            fieldMap.put("city", cityId);
            fieldMap.put("school", schoolId);
            updateProfile(fieldMap);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
