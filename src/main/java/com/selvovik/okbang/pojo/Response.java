package com.selvovik.okbang.pojo;

import com.google.gson.annotations.Expose;

/**
 * The server's envelope: state 0 means success, and info says what happened, in words for the
 * user.
 */
public class Response<T> {

    @Expose
    private int state;

    @Expose
    private String info;

    @Expose
    private T data;

    public boolean isSuccessful() {
        return state == 0;
    }

    public int getState() {
        return state;
    }

    public String getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }
}
