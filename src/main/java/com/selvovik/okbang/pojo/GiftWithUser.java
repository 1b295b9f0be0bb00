/*
 * Gson model of one gift joined with its author's profile, read only through getters.
 * @SerializedName maps the server's snake_case keys onto the camelCase fields. Every value, money
 * and times included, stays a String, so callers parse whatever they compute with.
 */
package com.selvovik.okbang.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A gift with its author, for the detail screen. Cover holds ';'-joined file names.
 */
public class GiftWithUser {

    /**
     * Has no getter, so once Gson sets it nothing in this class reads it back.
     */
    @Expose
    private String id;

    @Expose
    private String title;

    @Expose
    private String desc;

    @Expose
    private String cover;

    @Expose
    @SerializedName("end_time")
    private String endTime;

    /**
     * A count kept as text; DetailTest sees it drop from "2" to "1" after one acceptance.
     */
    @Expose
    @SerializedName("gift_rest")
    private String giftRest;

    @Expose
    @SerializedName("money_single")
    private String moneySingle;

    @Expose
    private String author;

    @Expose
    @SerializedName("author_nicename")
    private String authorNicename;

    @Expose
    @SerializedName("author_avatar")
    private String authorAvatar;

    @Expose
    @SerializedName("author_phone")
    private String authorPhone;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCover() {
        return cover;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGiftRest() {
        return giftRest;
    }

    public String getMoneySingle() {
        return moneySingle;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorNicename() {
        return authorNicename;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public String getAuthorPhone() {
        return authorPhone;
    }
}
