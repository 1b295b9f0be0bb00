/*
 * Gson model of one comment on a gift. Unlike the other models here, it has setters for content,
 * nickname and avatar, so a comment can also be built in code rather than only parsed.
 */
package com.selvovik.okbang.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A comment on a gift. Create time is Unix seconds, null for one made on this device.
 */
public class Comment {

    @Expose
    private String content;

    @Expose
    @SerializedName("from_user_nicename")
    private String fromUserNicename;

    @Expose
    @SerializedName("from_user_avatar")
    private String fromUserAvatar;

    /**
     * There is no setter for this field, so only Gson can fill it; a comment built in code keeps
     * it null.
     */
    @Expose
    @SerializedName("create_time")
    private String createTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFromUserNicename() {
        return fromUserNicename;
    }

    public void setFromUserNicename(String fromUserNicename) {
        this.fromUserNicename = fromUserNicename;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public String getCreateTime() {
        return createTime;
    }
}
