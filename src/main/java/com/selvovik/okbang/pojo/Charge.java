package com.selvovik.okbang.pojo;

import com.google.gson.annotations.Expose;

/**
 * The charge string that bill/recharge returns bare, for the payment screen.
 */
public class Charge {

    @Expose
    private String charge;

    public String getCharge() {
        return charge;
    }
}
