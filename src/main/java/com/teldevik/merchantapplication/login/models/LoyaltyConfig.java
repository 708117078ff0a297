/*
 * Holds the name of the brand's loyalty points as read by Gson; it has no setter.
 */
package com.teldevik.merchantapplication.login.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped loyalty settings of the brand.
 */
public class LoyaltyConfig {
    @SerializedName("pointName")
    @Expose
    private String pointName;

    public String getPointName() {
        return pointName;
    }
}
