package com.selvovik.okbang.pojo;

import com.google.gson.annotations.Expose;

/**
 * A gift class, group or type; ArrayAdapters show its name.
 */
public class GiftType {

    @Expose
    private String id;

    @Expose
    private String name;

    public String getId() {
        return id;
    }


    @Override
    public String toString() {
        return name;
    }
}
