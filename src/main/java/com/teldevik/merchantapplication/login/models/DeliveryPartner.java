/*
 * Describes a delivery partner offered at a location: the location id, a display name, the
 * logistic service it stands for, and a logo. Gson fills all four fields.
 */
package com.teldevik.merchantapplication.login.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped delivery partner (logistic service) offered for a location.
 */
public class DeliveryPartner {
    /**
     * Ties the partner to one location, so a partner serving two locations appears as two entries.
     */
    @SerializedName("locationId")
    @Expose
    private String locationId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("logisticService")
    @Expose
    private String logisticService;
    @SerializedName("logo")
    @Expose
    private String logo;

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

    public String getLogisticService() {
        return logisticService;
    }

    public void setLogisticService(String logisticService) {
        this.logisticService = logisticService;
    }

    /**
     * logo has no setter and is read only as parsed.
     */
    public String getLogo() {
        return logo;
    }
}
