/*
 * Holds a region's country code and its Currency as read by Gson; only the country code can be
 * changed after parsing.
 */
package com.teldevik.merchantapplication.login.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped region of a location: its country code and currency.
 */
public class Region {
    @SerializedName("countryCode")
    @Expose
    private String countryCode;
    @SerializedName("currency")
    @Expose
    private Currency currency;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public Currency getCurrency() {
        return currency;
    }
}
