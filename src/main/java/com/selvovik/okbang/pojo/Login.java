/*
 * Gson model holding the token from a login answer's data field.
 */
package com.selvovik.okbang.pojo;

import com.google.gson.annotations.Expose;

/**
 * Token returned by user/login.
 */
public class Login {

    @Expose
    private String token;

    public String getToken() {
        return token;
    }
}
