/*
 * Holds the text of one reason offered for declining an order, read by Gson and replaceable
 * through setReason.
 */
package com.teldevik.merchantapplication.login.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped reason offered when an order is declined.
 */
public class DeclineReason {
    @SerializedName("reason")
    @Expose
    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
