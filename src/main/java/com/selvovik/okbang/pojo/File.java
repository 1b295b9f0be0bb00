package com.selvovik.okbang.pojo;

import com.google.gson.annotations.Expose;

/**
 * An uploaded file: its stored name and where it can be fetched.
 */
public class File {

    @Expose
    private String name;

    @Expose
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
