/*
 * Holds the brand fields that Gson reads from the account configuration; only name has a setter,
 * so the id, logo and website are filled only by parsing.
 */
package com.teldevik.merchantapplication.login.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped brand of the signed-in account.
 */
public class BrandDetails {
    /**
     * A field missing from the JSON is left null by Gson, so every getter here may return null.
     */
    @SerializedName("brandId")
    @Expose
    private String brandId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("website")
    @Expose
    private String website;

    public String getBrandId() {
        return brandId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public String getWebsite() {
        return website;
    }
}
