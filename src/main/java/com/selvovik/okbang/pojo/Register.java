/*
 * Gson model holding the token from a registration answer's data field.
 */
package com.selvovik.okbang.pojo;

import com.google.gson.annotations.Expose;

/**
 * Token returned by user/create.
 */
public class Register {

    @Expose
    private String token;

    public String getToken() {
        return token;
    }
}
