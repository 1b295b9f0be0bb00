/*
 * Chat message that Gson parses from the server and that, as a RealmObject, can also be kept in a
 * Realm database; its setters let a message be built or edited locally.
 */
package com.selvovik.okbang.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * A chat message. Create time is Unix seconds.
 */
public class Msg extends RealmObject {

    @Expose
    @SerializedName("from_uid")
    private String fromUid;

    /**
     * Has neither getter nor setter, so only Gson or Realm fill it.
     */
    @Expose
    @SerializedName("to_uid")
    private String toUid;

    @Expose
    private String content;

    @Expose
    @SerializedName("create_time")
    private String createTime;

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
