package com.selvovik.okbang.app;

/**
 * Fixed values shared by several screens.
 */
public final class Config {
    /**
     * Bill status labels, indexed by a bill's status.
     */
    public static final String[] PAYMENT_STATUSES = {"处理中", "已完成", "失败"};

    /**
     * Key of the server address setting in the default shared preferences; logout clears only the
     * account's preferences, so the setting stays.
     */
    public static final String PREF_SERVER = "SERVER";

    private Config() {
    }
}
