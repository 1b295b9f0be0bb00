/*
 * Abstract base for screens that share a toolbar, a navigation drawer and a header showing the
 * signed-in user's avatar and nickname. Subclasses call initNavigation after their views are
 * bound. It wires the toolbar and drawer toggle, listens for drawer item selection, shows the
 * stored profile, refreshes it from the server and builds the account dialog. Drawer items move
 * between the main, tasks and gifts screens by starting the target and finishing the current one.
 * An event-bus listener, registered in onCreate and unregistered in onDestroy, keeps the header in
 * step with profile, avatar, nickname and login events.
 */
package com.selvovik.okbang.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selvovik.okbang.R;
import com.selvovik.okbang.app.AccountHelper;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.app.BusProvider;
import com.selvovik.okbang.app.OkApp;
import com.selvovik.okbang.app.Util;
import com.selvovik.okbang.event.AvatarUpdatedEvent;
import com.selvovik.okbang.event.LoginEvent;
import com.selvovik.okbang.event.NicknameUpdatedEvent;
import com.selvovik.okbang.event.ProfileUpdatedEvent;
import com.selvovik.okbang.pojo.Response;
import com.selvovik.okbang.pojo.User;
import com.squareup.otto.Subscribe;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class NavBaseActivity extends RxBaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Page codes read by switchPage; onNavigationItemSelected maps drawer menu ids onto them.
     */
    private static final int PAGE_HOME = 0;
    private static final int PAGE_MY_TASKS = 1;
    private static final int PAGE_MY_GIFTS = 2;

    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @Bind(R.id.navigation)
    NavigationView navigation;

    @Bind(R.id.img_avatar)
    CircleImageView avatar;

    @Bind(R.id.edit_nickname)
    TextView nickname;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Created in initDrawerLayout. onPostCreate and onConfigurationChanged use it without a null
     * check, so every subclass must call initNavigation during onCreate.
     */
    protected ActionBarDrawerToggle actionBarDrawerToggle;

    protected DialogInterface.OnClickListener onAccountOptionsItemClickListener;

    protected Dialog accountOptionsDialog;

    /**
     * Each step uses a bound view field, so the views must already be bound before this runs.
     */
    protected void initNavigation() {
        initToolbar();
        initDrawerLayout();
        initNavigationView();
        loadProfile();
        initAccountOptionsDialog();
    }

    protected void initToolbar() {
        setSupportActionBar(toolbar);
    }

    protected void initDrawerLayout() {
        // Passing the toolbar lets the toggle drive the toolbar's navigation button. The two
        // string ids describe the open and closed states for accessibility.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer);
        // Registering the toggle as the drawer listener keeps its icon in step as the drawer
        // slides.
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
    }

    protected void initNavigationView() {
        navigation.setNavigationItemSelectedListener(this);
    }

    protected void initAccountOptionsDialog() {
        // Item 0 opens the login screen without signing out first, and item 1 signs out; any other
        // index is ignored.
        onAccountOptionsItemClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        startActivity(new Intent(NavBaseActivity.this, LoginActivity.class));
                        break;
                    case 1:
                        logout();
                        break;
                }
            }
        };

        accountOptionsDialog = new AlertDialog.Builder(this)
                .setItems(new String[]{"切换账号", "注销"}, onAccountOptionsItemClickListener)
                .create();
    }

    /**
     * Does nothing when the current activity already is the requested page. Otherwise it finishes
     * the current screen, so switching pages replaces it instead of adding to the back stack.
     * Unknown codes are ignored.
     */
    protected void switchPage(int page) {
        switch (page) {
            case PAGE_HOME:
                if (!(this instanceof MainActivity)) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
                break;
            case PAGE_MY_TASKS:
                if (!(this instanceof MyTasksActivity)) {
                    startActivity(new Intent(this, MyTasksActivity.class));
                    finish();
                }
                break;
            case PAGE_MY_GIFTS:
                if (!(this instanceof MyGiftsActivity)) {
                    startActivity(new Intent(this, MyGiftsActivity.class));
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.explore_page:
                switchPage(PAGE_HOME);
                break;
            case R.id.my_tasks:
                switchPage(PAGE_MY_TASKS);
                break;
            case R.id.my_gifts:
                switchPage(PAGE_MY_GIFTS);
                break;
            case R.id.settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @OnClick(R.id.img_avatar)
    public void onAvatarClicked(View v) {
        if (OkApp.isLogined) {
            Intent intent = new Intent(this, MeActivity.class);
            ActivityOptionsCompat options =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                            avatar, getString(R.string.transition_name_my_avatar));
                    ActivityCompat.startActivity(this, intent, options.toBundle());
        } else {
            startLoginActivity();
        }
    }

    protected void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.edit_nickname)
    public void onNicknameClicked(View view) {
        if (OkApp.isLogined) {
            accountOptionsDialog.show();
        } else {
            startLoginActivity();
        }
    }

    protected void logout() {
        // The token is read before the preferences that hold it are cleared, so the server gets it.
        String token = OkApp.getInstance().getToken();
        // clear() removes every value in this preferences file, not only the token.
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.preferences_name), MODE_PRIVATE);
        sharedPreferences.edit().clear().apply();
        // Local state is reset before the request is sent, so the user counts as signed out here
        // even if the call fails. recreate runs only when a response arrives, and it rebuilds the
        // screen in its signed-out state.
        OkApp.isLogined = false;
        compositeSubscription.add(ApiManager.logout(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response>() {
                    @Override
                    public void call(Response response) {
                        recreate();
                    }
                }, errorHandler));
    }

    protected void loadProfile() {
        // Shows the stored user at once and then asks the server for a fresh copy. updateProfile
        // only writes that copy to storage and does not redraw this header itself.
        if (OkApp.isLogined) {
            User user = AccountHelper.getInstance().init(this).getUser();
            updateProfileView(user);
            updateProfile();
        }
    }

    protected void updateProfile() {
        compositeSubscription.add(ApiManager.getProfile(OkApp.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<User>>() {
                    @Override
                    public void call(Response<User> userResponse) {
                        // Unsuccessful responses are dropped, so the stored profile stays as it
                        // was. Failures go to nullErrorHandler rather than errorHandler.
                        if (userResponse.isSuccessful()) {
                            AccountHelper.getInstance().init(userResponse.getData())
                                    .write(NavBaseActivity.this);
                        }
                    }
                }, nullErrorHandler));
    }

    protected void updateProfileView(User user) {
        // A null user leaves the header unchanged.
        if (user != null) {
            updateProfileView(user.getUserNicename(), Util.getFileUrl(user.getAvatar()));
        }
    }

    protected void updateProfileView(String username, String url) {
        nickname.setText(username);
        // The placeholder shows while the image loads, and dontAnimate turns off Glide's fade-in.
        Glide.with(this)
                .load(url)
                .placeholder(R.drawable.avatar_placeholder)
                .dontAnimate()
                .into(avatar);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the toggle icon in line with the drawer's restored open or closed state once the
        // activity's state has been restored.
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        actionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; the normal back behaviour runs only when the drawer is
        // closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    public final Object busEventListener = new Object() {
        @Subscribe
        public void onProfileUpdated(ProfileUpdatedEvent event) {
            User user = event.getUser();
            if (user != null) {
                updateProfileView(user.getUserNicename(),
                        Util.getFileUrl(user.getAvatar()));
            }
        }

        @Subscribe
        public void onAvatarUpdated(AvatarUpdatedEvent event) {
            // Only the avatar is reloaded here; the nickname is left as it is.
            Glide.with(NavBaseActivity.this)
                    .load(Util.getFileUrl(event.getAvatar()))
                    .dontAnimate()
                    .into(avatar);
        }

        @Subscribe
        public void onNicknameUpdated(NicknameUpdatedEvent event) {
            // The text is set only when it differs, so an event that repeats the shown name causes
            // no update.
            if (!nickname.getText().toString().equals(event.getNickname())) {
                nickname.setText(event.getNickname());
            }
        }

        @Subscribe
        public void onLogin(LoginEvent event) {
            // A login made elsewhere reloads the stored user and fetches a fresh profile.
            loadProfile();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the bus stops referring to this listener
        // once the activity is gone.
        BusProvider.getInstance().register(busEventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(busEventListener);
    }
}
