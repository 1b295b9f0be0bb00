package com.selvovik.okbang.pojo;

import com.google.gson.annotations.Expose;

/**
 * Id of a gift created by gift/create.
 */
public class Post {

    @Expose
    private String id;
}
