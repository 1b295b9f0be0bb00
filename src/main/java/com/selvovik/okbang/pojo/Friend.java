/*
 * Holds one record linking two parties, labelled p1 and p2, each with an id, a nickname and an
 * avatar string, plus an update time and a last message. Extending RealmObject lets Realm store
 * instances locally. The Gson annotations let the same class be filled from JSON, mapping
 * snake_case keys such as p1_id onto the camel-case fields.
 */
package com.selvovik.okbang.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * the  friend data
 */
public class Friend extends RealmObject {

    @Expose
    private String id;
    @Expose
    @SerializedName("p1_id")
    private String p1Id;
    @Expose
    @SerializedName("p1_nicename")
    private String p1Nicename;
    @Expose
    @SerializedName("p1_avatar")
    private String p1Avatar;
    @Expose
    @SerializedName("p2_id")
    private String p2Id;
    @Expose
    @SerializedName("p2_nicename")
    private String p2Nicename;
    @Expose
    @SerializedName("p2_avatar")
    private String p2Avatar;
    @Expose
    private String updateddatetime;
    @Expose
    private String lastmessage;

    /**
     * For Realm-managed instances the generated proxy overrides these accessors, so reads and
     * writes should go through them rather than the fields.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getP1Id() {
        return p1Id;
    }

    public void setP1Id(String p1Id) {
        this.p1Id = p1Id;
    }

    public String getP1Nicename() {
        return p1Nicename;
    }

    public void setP1Nicename(String p1Nicename) {
        this.p1Nicename = p1Nicename;
    }

    public String getP1Avatar() {
        return p1Avatar;
    }

    public void setP1Avatar(String p1Avatar) {
        this.p1Avatar = p1Avatar;
    }

    public String getP2Id() {
        return p2Id;
    }

    public void setP2Id(String p2Id) {
        this.p2Id = p2Id;
    }

    public String getP2Nicename() {
        return p2Nicename;
    }

    public void setP2Nicename(String p2Nicename) {
        this.p2Nicename = p2Nicename;
    }

    public String getP2Avatar() {
        return p2Avatar;
    }

    public void setP2Avatar(String p2Avatar) {
        this.p2Avatar = p2Avatar;
    }

    public String getUpdateddatetime() {
        return updateddatetime;
    }

    public void setUpdateddatetime(String updateddatetime) {
        this.updateddatetime = updateddatetime;
    }

    public String getLastmessage() {
        return lastmessage;
    }

    public void setLastmessage(String lastmessage) {
        this.lastmessage = lastmessage;
    }
}
