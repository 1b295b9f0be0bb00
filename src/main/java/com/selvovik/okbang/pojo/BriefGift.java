/*
 * Gson model of a gift row in the home lists. Every field is kept as the JSON string it arrived as
 * and is read only through getters. With Gson set to exclude fields that lack @Expose, these
 * annotated fields are the ones filled.
 */
package com.selvovik.okbang.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A gift as the home lists show it. End time is Unix seconds.
 */
public class BriefGift {

    @Expose
    private String id;

    @Expose
    private String title;

    @Expose
    private String desc;

    /**
     * Filled from the JSON key money_single; it is kept as text, so any arithmetic must parse it
     * first.
     */
    @Expose
    @SerializedName("money_single")
    private String moneySingle;

    @Expose
    @SerializedName("end_time")
    private String endTime;

    /**
     * Filled from gift_rest and kept as text, like the other numbers here.
     */
    @Expose
    @SerializedName("gift_rest")
    private String giftRest;

    @Expose
    @SerializedName("group_name")
    private String groupName;

    @Expose
    @SerializedName("author_avatar")
    private String authorAvatar;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getMoneySingle() {
        return moneySingle;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGiftRest() {
        return giftRest;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }
}
