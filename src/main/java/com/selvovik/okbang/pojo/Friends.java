/*
 * Gson wrapper whose friends list comes from the JSON key of the same name; it is null when that
 * key is absent.
 */
package com.selvovik.okbang.pojo;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One page of conversations.
 */
public class Friends {

    @Expose
    private List<Friend> friends;

    public List<Friend> getFriends() {
        return friends;
    }
}
