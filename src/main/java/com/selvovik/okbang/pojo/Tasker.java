/*
 * Holds a user's entry for a task: the user's id, nickname and avatar, the task and gift ids,
 * title, a money_single amount, status, end time, two end messages and attachments, all as
 * strings. Gson fills it from JSON, and the Parcelable implementation lets instances be passed
 * between Android components in an Intent or Bundle. writeToParcel and the Parcel constructor form
 * a pair that must list the fields in the same order. CREATOR is how Android rebuilds an instance
 * from the parcel.
 */
package com.selvovik.okbang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Tasker implements Parcelable {

    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("user_nicename")
    private String userNicename;
    @Expose
    @SerializedName("user_avatar")
    private String userAvatar;
    @Expose
    @SerializedName("task_id")
    private String taskId;
    @Expose
    @SerializedName("gift_id")
    private String giftId;
    @Expose
    private String title;
    @Expose
    @SerializedName("money_single")
    private String moneySingle;
    @Expose
    @SerializedName("task_status")
    private String taskStatus;
    @Expose
    @SerializedName("task_end_time")
    private String taskEndTime;
    @Expose
    @SerializedName("task_end_msg")
    private String taskEndMsg;
    @Expose
    @SerializedName("employer_end_msg")
    private String employerEndMsg;
    /**
     * A single string; nothing here splits it into separate attachments.
     */
    @Expose
    private String attachments;


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNicename() {
        return userNicename;
    }

    public void setUserNicename(String userNicename) {
        this.userNicename = userNicename;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoneySingle() {
        return moneySingle;
    }

    public void setMoneySingle(String moneySingle) {
        this.moneySingle = moneySingle;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTaskEndTime() {
        return taskEndTime;
    }

    public void setTaskEndTime(String taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    public String getTaskEndMsg() {
        return taskEndMsg;
    }

    public void setTaskEndMsg(String taskEndMsg) {
        this.taskEndMsg = taskEndMsg;
    }

    public String getEmployerEndMsg() {
        return employerEndMsg;
    }

    public void setEmployerEndMsg(String employerEndMsg) {
        this.employerEndMsg = employerEndMsg;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field as a string in a fixed order; null values are allowed, and readString
     * later returns them as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userNicename);
        dest.writeString(this.userAvatar);
        dest.writeString(this.taskId);
        dest.writeString(this.giftId);
        dest.writeString(this.title);
        dest.writeString(this.moneySingle);
        dest.writeString(this.taskStatus);
        dest.writeString(this.taskEndTime);
        dest.writeString(this.taskEndMsg);
        dest.writeString(this.employerEndMsg);
        dest.writeString(this.attachments);
    }

    /**
     * Declaring the Parcel constructor removes the implicit default, so this empty one keeps plain
     * construction possible, and Gson uses it when creating instances.
     */
    public Tasker() {
    }

    /**
     * Must read in exactly the writeToParcel order. If a new field were written after title but
     * read last, moneySingle would receive its value and every later field would shift by one.
     */
    protected Tasker(Parcel in) {
        this.userId = in.readString();
        this.userNicename = in.readString();
        this.userAvatar = in.readString();
        this.taskId = in.readString();
        this.giftId = in.readString();
        this.title = in.readString();
        this.moneySingle = in.readString();
        this.taskStatus = in.readString();
        this.taskEndTime = in.readString();
        this.taskEndMsg = in.readString();
        this.employerEndMsg = in.readString();
        this.attachments = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR through reflection when unparcelling, so it
     * must stay public, static and final.
     */
    public static final Parcelable.Creator<Tasker> CREATOR = new Parcelable.Creator<Tasker>() {
        @Override
        public Tasker createFromParcel(Parcel source) {
            return new Tasker(source);
        }

        @Override
        public Tasker[] newArray(int size) {
            // Returns an array of nulls that the parcel code fills when reading arrays of Tasker.
            return new Tasker[size];
        }
    };
}
