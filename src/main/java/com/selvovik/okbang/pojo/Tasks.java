package com.selvovik.okbang.pojo;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One page of the user's own tasks.
 */
public class Tasks {

    @Expose
    private List<Task> tasks;

    public List<Task> getTasks() {
        return tasks;
    }
}
