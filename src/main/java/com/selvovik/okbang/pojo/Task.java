/*
 * Carries one task record as parsed from JSON by Gson: reward data, the user and author with
 * nicknames and avatars, code validity bounds, and task timing and status. Unlike the other two
 * records here it is neither a RealmObject nor Parcelable, so it lives only in memory. Values are
 * kept as raw strings, except two fields typed Object whose runtime type depends on the JSON
 * received.
 */
package com.selvovik.okbang.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Task {

    /**
     * Stored as text, since Gson accepts a JSON number or string for a String field; a number 12.5
     * arrives as "12.5" and must be parsed before any arithmetic.
     */
    @Expose
    private String money;
    @Expose
    private String user;
    @Expose
    @SerializedName("user_group")
    private String userGroup;
    @Expose
    @SerializedName("user_nicename")
    private String userNicename;
    @Expose
    private String author;
    @Expose
    private String phone;
    @Expose
    private String avatar;
    @Expose
    private String title;
    @Expose
    private String merchantlimit;
    @Expose
    @SerializedName("gift_id")
    private String giftId;
    @Expose
    @SerializedName("gift_amount")
    private String giftAmount;
    /**
     * Both validity bounds are raw strings, so comparing them as dates needs parsing in whatever
     * format the response uses.
     */
    @Expose
    private String codevalidfrom;
    @Expose
    private String codevalidto;
    @Expose
    @SerializedName("reward_type")
    private String rewardType;
    @Expose
    @SerializedName("task_begin_time")
    private String taskBeginTime;
    /**
     * Typed Object, so Gson picks the type from the JSON token: a string stays String, a number
     * becomes Double (1700000000 reads as 1.7E9), null stays null, and an object becomes a map.
     */
    @Expose
    @SerializedName("task_end_time")
    private Object taskEndTime;
    @Expose
    @SerializedName("task_status")
    private String taskStatus;
    /**
     * Also typed Object, so the same JSON-driven typing applies; a JSON true becomes Boolean, not
     * String.
     */
    @Expose
    @SerializedName("confirm_author")
    private Object confirmAuthor;
    @Expose
    @SerializedName("task_end_msg")
    private String taskEndMsg;
    @Expose
    @SerializedName("task_id")
    private String taskId;
    @Expose
    @SerializedName("author_nicename")
    private String authorNicename;
    @Expose
    @SerializedName("author_avatar")
    private String authorAvatar;

    /**
     * Gson sets the fields directly by reflection, so these setters are not called during parsing.
     */
    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUserGroup() {
        return userGroup;
    }

    public void setUserGroup(String userGroup) {
        this.userGroup = userGroup;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(String giftAmount) {
        this.giftAmount = giftAmount;
    }

    public String getTaskBeginTime() {
        return taskBeginTime;
    }

    public void setTaskBeginTime(String taskBeginTime) {
        this.taskBeginTime = taskBeginTime;
    }

    /**
     * Callers need an instanceof check before casting, since the value may be a String, a Double,
     * a map or null depending on the response.
     */
    public Object getTaskEndTime() {
        return taskEndTime;
    }

    public void setTaskEndTime(Object taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    /**
     * As with the end time, check the runtime type before casting the returned value.
     */
    public Object getConfirmAuthor() {
        return confirmAuthor;
    }

    public void setConfirmAuthor(Object confirmAuthor) {
        this.confirmAuthor = confirmAuthor;
    }

    public String getTaskEndMsg() {
        return taskEndMsg;
    }

    public void setTaskEndMsg(String taskEndMsg) {
        this.taskEndMsg = taskEndMsg;
    }

    public String getUserNicename() {
        return userNicename;
    }

    public void setUserNicename(String userNicename) {
        this.userNicename = userNicename;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCodevalidfrom() {
        return codevalidfrom;
    }

    public void setCodevalidfrom(String codevalidfrom) {
        this.codevalidfrom = codevalidfrom;
    }

    public String getCodevalidto() {
        return codevalidto;
    }

    public void setCodevalidto(String codevalidto) {
        this.codevalidto = codevalidto;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public String getMerchantlimit() {
        return merchantlimit;
    }

    public void setMerchantlimit(String merchantlimit) {
        this.merchantlimit = merchantlimit;
    }

    public String getAuthorNicename() {
        return authorNicename;
    }

    public void setAuthorNicename(String authorNicename) {
        this.authorNicename = authorNicename;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }
}
