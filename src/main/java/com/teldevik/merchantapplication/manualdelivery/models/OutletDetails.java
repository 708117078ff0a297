/*
 * Names the location of a manual order by id and display name; ManualDeliveryActivity fills both
 * from the chosen Location and sends this object inside the ManualOrderRequest.
 */
package com.teldevik.merchantapplication.manualdelivery.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Outlet of a manual order.
 */
public class OutletDetails {
    @SerializedName("locationId")
    @Expose
    private String locationId;
    @SerializedName("name")
    @Expose
    private String name;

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
}
