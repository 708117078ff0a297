/*
 * Holds a location's id, display name and region as read by Gson; ManualDeliveryActivity rebuilds
 * these from JSON strings in shared preferences and uses the id to pick delivery areas and to
 * address the manual order.
 */
package com.teldevik.merchantapplication.login.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped location (outlet) of the brand.
 */
public class Location {
    @SerializedName("locationId")
    @Expose
    private String locationId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("region")
    @Expose
    private Region region;

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Region getRegion() {
        return region;
    }
}
