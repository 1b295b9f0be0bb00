package com.selvovik.okbang.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.selvovik.okbang.R;
import com.selvovik.okbang.pojo.User;

/**
 * Holds the logged-in user in memory and stores it as JSON in the preferences_name preferences.
 */
public class AccountHelper {
    private static final String KEY_USER = "USER";
    private static final AccountHelper INSTANCE = new AccountHelper();

    private User user;

    public static AccountHelper getInstance() {
        return INSTANCE;
    }

    public AccountHelper init(User user) {
        this.user = user;
        return this;
    }

    /**
     * Reads the stored user; null when none is stored.
     */
    public AccountHelper init(Context context) {
        String json = getPreferences(context).getString(KEY_USER, null);
        user = json == null ? null : ApiManager.GSON.fromJson(json, User.class);
        return this;
    }

    public User getUser() {
        return user;
    }

    public void write(Context context) {
        getPreferences(context).edit().putString(KEY_USER, ApiManager.GSON.toJson(user)).apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getString(R.string.preferences_name), Context.MODE_PRIVATE);
    }
}
