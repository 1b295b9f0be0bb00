package com.selvovik.okbang.pojo;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One page of the user's own gifts.
 */
public class MyGifts {

    @Expose
    private List<Gift> gifts;

    public List<Gift> getGifts() {
        return gifts;
    }
}
