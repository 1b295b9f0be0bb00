package com.selvovik.okbang.app;

import android.app.Application;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.selvovik.okbang.R;

/**
 * Keeps the login token in the preferences_name preferences and restores the stored account at
 * start.
 */
public class OkApp extends Application {
    private static final String KEY_TOKEN = "TOKEN";
    private static OkApp instance;

    public static boolean isLogined;

    public static OkApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        isLogined = getToken() != null;
        AccountHelper.getInstance().init(this);
        JPushInterface.init(this);
    }

    private SharedPreferences getPreferences() {
        return getSharedPreferences(getString(R.string.preferences_name), MODE_PRIVATE);
    }

    public void writeToken(String token) {
        getPreferences().edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * Null when no one is logged in.
     */
    public String getToken() {
        return getPreferences().getString(KEY_TOKEN, null);
    }
}
