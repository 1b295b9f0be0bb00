/*
 * Gson model of the signed-in account's profile, which the profile call returns and AccountHelper
 * stores; every value, counts and balance included, is a String.
 */
package com.selvovik.okbang.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The account's profile. Score is the balance; sex is 0 (secret), 1 (male) or 2 (female).
 */
public class User {

    @Expose
    private String id;

    @Expose
    @SerializedName("user_nicename")
    private String userNicename;

    @Expose
    private String avatar;

    @Expose
    private String sex;

    @Expose
    private String signature;

    @Expose
    @SerializedName("school_name")
    private String schoolName;

    @Expose
    private String score;

    /**
     * The key's spelling must match the server's JSON exactly, or this field stays null after
     * parsing.
     */
    @Expose
    @SerializedName("gift_excution")
    private String giftExcution;

    @Expose
    @SerializedName("gift_completion")
    private String giftCompletion;

    public String getId() {
        return id;
    }

    public String getUserNicename() {
        return userNicename;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * The only setter: a parsed profile can have its avatar replaced, while every other field
     * keeps what Gson read.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getScore() {
        return score;
    }

    public String getGiftExcution() {
        return giftExcution;
    }

    public String getGiftCompletion() {
        return giftCompletion;
    }
}
