/*
 * Lists the riders of one location, keyed by locationId, as read by Gson; the riders list has no
 * setter and is null when the JSON has none.
 */
package com.teldevik.merchantapplication.login.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson-mapped riders of one location that the merchant employs.
 */
public class SelfRider {
    @SerializedName("locationId")
    @Expose
    private String locationId;
    @SerializedName("riders")
    @Expose
    private List<String> riders;

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public List<String> getRiders() {
        return riders;
    }
}
