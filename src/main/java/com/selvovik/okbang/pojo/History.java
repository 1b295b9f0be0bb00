/*
 * Gson model of one bill line, read through getters only; with no setters it holds just what was
 * parsed.
 */
package com.selvovik.okbang.pojo;

import com.google.gson.annotations.Expose;

/**
 * One bill line. Status indexes Config.PAYMENT_STATUSES; datetime is Unix seconds.
 */
public class History {

    @Expose
    private String id;

    @Expose
    private String info;

    @Expose
    private String datetime;

    @Expose
    private String money;

    /**
     * Arrives as text, so it must be parsed to an int before it can index the status list.
     */
    @Expose
    private String status;

    public String getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }
}
