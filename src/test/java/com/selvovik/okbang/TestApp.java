package com.selvovik.okbang;

import android.widget.ProgressBar;

import com.selvovik.okbang.app.OkApp;

/**
 * The app as the tests start it. One ProgressBar made up front lets AppCompat 23's indeterminate
 * progress bars inflate under Robolectric (a host quirk, not the app's).
 */
public class TestApp extends OkApp {
    @Override
    public void onCreate() {
        super.onCreate();
        new ProgressBar(this);
    }
}
