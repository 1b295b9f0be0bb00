package com.selvovik.okbang.pojo;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One page of a conversation's messages, newest first.
 */
public class Msgs {

    @Expose
    private List<Msg> msg;

    public List<Msg> getMsg() {
        return msg;
    }
}
