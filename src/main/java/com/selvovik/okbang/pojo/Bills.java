package com.selvovik.okbang.pojo;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One page of the bill history.
 */
public class Bills {

    @Expose
    private List<History> history;

    public List<History> getHistory() {
        return history;
    }
}
