/*
 * Holds whether one location is active for the partner whose Status list contains it.
 */
package com.teldevik.merchantapplication.settings.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped state of one location for a partner.
 */
public class SettingsLocation {
    /**
     * A primitive int, so a missing locationId reads as 0.
     */
    @SerializedName("locationId")
    @Expose
    private int locationId;
    @SerializedName("active")
    @Expose
    private boolean active;

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
