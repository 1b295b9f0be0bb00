/*
 * Gson model of a gift with its amounts, counts, creation time and status, all kept as the JSON
 * strings they arrived as and exposed read-only through getters.
 */
package com.selvovik.okbang.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One of the user's own gifts. Status 5 means ended; create time is Unix seconds.
 */
public class Gift {

    @Expose
    private String id;

    @Expose
    private String title;

    @Expose
    private String desc;

    @Expose
    @SerializedName("money_single")
    private String moneySingle;

    /**
     * Filled from gift_total; it is text, so it must be parsed before it can be compared or
     * summed.
     */
    @Expose
    @SerializedName("gift_total")
    private String giftTotal;

    @Expose
    @SerializedName("create_time")
    private String createTime;

    /**
     * Filled from join_count, kept as text like the other counts.
     */
    @Expose
    @SerializedName("join_count")
    private String joinCount;

    /**
     * The status is compared as text; written as "5".equals(status), a status missing from the
     * JSON matches no code instead of throwing.
     */
    @Expose
    private String status;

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

    public String getGiftTotal() {
        return giftTotal;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getJoinCount() {
        return joinCount;
    }

    public String getStatus() {
        return status;
    }
}
