package com.selvovik.okbang.pojo;

import com.google.gson.annotations.Expose;

/**
 * A city or a school; ArrayAdapters show its name.
 */
public class Place {

    @Expose
    private String id;

    @Expose
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
