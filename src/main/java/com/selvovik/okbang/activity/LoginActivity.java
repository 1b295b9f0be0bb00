/*
 * Hosts the register, login and password recovery pages as swappable fragments and carries out
 * their network calls. The fragments call back into the public methods; register, login and
 * changePassword hide the shared progress dialog when they finish, whether they succeed or fail. A
 * successful register or login stores the token and then calls getProfile. getProfile posts login
 * and profile events, saves the account and closes the activity. changePassword chains into login
 * with the new password.
 */
package com.selvovik.okbang.activity;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selvovik.okbang.R;
import com.selvovik.okbang.app.AccountHelper;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.app.BusProvider;
import com.selvovik.okbang.app.OkApp;
import com.selvovik.okbang.event.LoginEvent;
import com.selvovik.okbang.event.ProfileUpdatedEvent;
import com.selvovik.okbang.fragment.FindPasswordFragment;
import com.selvovik.okbang.fragment.LoginFragment;
import com.selvovik.okbang.fragment.RegisterFragment;
import com.selvovik.okbang.pojo.Login;
import com.selvovik.okbang.pojo.Register;
import com.selvovik.okbang.pojo.Response;
import com.selvovik.okbang.pojo.User;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginActivity extends RxBaseActivity {

    /**
     * Page codes read from EXTRA_PAGE and passed to switchPage.
     */
    public static final int PAGE_REGISTER = 0;
    public static final int PAGE_LOGIN = 1;
    public static final int PAGE_FIND_PASSWORD = 2;
    public static final String EXTRA_PAGE = LoginActivity.class.getSimpleName() + "_EXTRA_PAGE";

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.fragment_container) FrameLayout fragmentsContainer;
    /**
     * Each fragment is created lazily and cached, so switching back to a page reuses the same
     * instance.
     */
    private Fragment registerFragment, loginFragment, findPasswordFragment;
    /**
     * Push registration id, sent with every login so the server can link this device to the
     * account.
     */
    private String regId;

    /**
     * Built once in onCreate, so showProgress must not be called before onCreate has run.
     */
    Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so it is already set by the time a fragment can trigger
        // login.
        regId = JPushInterface.getRegistrationID(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initProgressDialog();

        // When the extra is absent, the activity opens on the login page.
        int page = getIntent().getIntExtra(EXTRA_PAGE, PAGE_LOGIN);
        switchPage(page);
    }

    private void initProgressDialog() {
        // progress(true, 0) makes an indeterminate spinner, so no progress values are ever set.
        progressDialog = new MaterialDialog.Builder(this)
                .progress(true, 0)
                .title("正在提交")
                .content("先等会儿吧")
                .build();
    }

    /**
     * Only shows the server message; it neither shows nor hides the progress dialog.
     */
    public void sendCode(String username) {
        compositeSubscription.add(ApiManager.send_code(username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        Toast.makeText(LoginActivity.this, response.getInfo(), Toast.LENGTH_SHORT).show();
                    }
                }, errorHandler));
    }

    public void register(String username, String password, String code, String school, String city) {
        compositeSubscription.add(ApiManager.register(username, password, code, school, city)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<Register>>() {
                    @Override
                    public void call(Response<Register> registerResponse) {
                        // Hidden before anything else, so the dialog closes on every server
                        // answer.
                        showProgress(false);

                        // The message is shown on success as well as failure.
                        Toast.makeText(LoginActivity.this, registerResponse.getInfo(), Toast.LENGTH_SHORT).show();
                        if (registerResponse.isSuccessful()) {
                            String token = registerResponse.getData().getToken();
                            // The login flag and the stored token are set before the profile
                            // request, so getProfile already has the token it needs.
                            OkApp.isLogined = true;
                            OkApp.getInstance().writeToken(token);
                            getProfile(token);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showProgress(false);

                        // The progress dialog is hidden first, then the shared errorHandler is
                        // called, so a network failure cannot leave the dialog on screen.
                        errorHandler.call(throwable);
                    }
                }));
    }

    public void login(final String username, final String password) {
        compositeSubscription.add(ApiManager.login(username, password, regId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<Login>>() {
                    @Override
                    public void call(Response<Login> loginResponse) {
                        showProgress(false);

                        // Unlike register, the server message is shown only when login fails; on
                        // success the screen closes once the profile arrives.
                        if (loginResponse.isSuccessful()) {
                            String token = loginResponse.getData().getToken();
                            OkApp.isLogined = true;
                            OkApp.getInstance().writeToken(token);
                            getProfile(token);
                        } else {
                            Toast.makeText(LoginActivity.this, loginResponse.getInfo(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showProgress(false);
                        errorHandler.call(throwable);
                    }
                }));
    }

    public void changePassword(final String username, final String password, String code) {
        compositeSubscription.add(ApiManager.changePassword(username, password, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        showProgress(false);
                        Toast.makeText(LoginActivity.this, response.getInfo(), Toast.LENGTH_SHORT).show();
                        if (response.isSuccessful()) {
                            // Logs in with the new password. login hides the progress dialog again
                            // when it answers, even though it was already dismissed here.
                            login(username, password);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showProgress(false);
                        errorHandler.call(throwable);
                    }
                }));
    }

    public void getProfile(String token) {
        compositeSubscription.add(ApiManager.getProfile(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<User>>() {
                    @Override
                    public void call(Response<User> userResponse) {
                        // State 0 is treated as success; any other state does nothing, so the
                        // screen stays open even though the token was already written.
                        if (userResponse.getState() == 0) {
                            User user = userResponse.getData();

                            // LoginEvent is posted before ProfileUpdatedEvent, so subscribers see
                            // the login before the new profile data.
                            BusProvider.getInstance().post(new LoginEvent());
                            BusProvider.getInstance().post(new ProfileUpdatedEvent(user));

                            // The account is saved before finish, so it is persisted by the time
                            // the activity closes.
                            AccountHelper.getInstance().init(user).write(LoginActivity.this);
                            LoginActivity.this.finish();
                        }
                    }
                }, errorHandler)
        );
    }

    public void switchPage(int page) {
        Fragment fragment;

        // Any unrecognised page value falls through to the login page, as in onCreate's default.
        switch (page) {
            case PAGE_REGISTER:
                if (registerFragment == null) {
                    registerFragment = new RegisterFragment();
                }
                fragment = registerFragment;
                setTitle("注册");
                break;
            case PAGE_FIND_PASSWORD:
                if (findPasswordFragment == null) {
                    findPasswordFragment = new FindPasswordFragment();
                }
                fragment = findPasswordFragment;
                setTitle("找回密码");
                break;
            case PAGE_LOGIN:
            default:
                if (loginFragment == null) {
                    loginFragment = new LoginFragment();
                }
                fragment = loginFragment;
                setTitle("登录");
                break;
        }

        // replace removes whatever fragment is currently in the container, so only one page is
        // shown at a time.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    public void showProgress(boolean show) {
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

}
