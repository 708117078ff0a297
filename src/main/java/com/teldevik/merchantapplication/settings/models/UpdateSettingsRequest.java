package com.teldevik.merchantapplication.settings.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of SettingsApi.updateSettings. A sourceId of -1 switches the whole location, any other
 * switches that partner at the location.
 */
public class UpdateSettingsRequest {
    @SerializedName("sourceId")
    @Expose
    private int sourceId;
    @SerializedName("locationId")
    @Expose
    private String locationId;
    @SerializedName("active")
    @Expose
    private boolean active;

    public UpdateSettingsRequest(int sourceId, String locationId, boolean active) {
        this.sourceId = sourceId;
        this.locationId = locationId;
        this.active = active;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getLocationId() {
        return locationId;
    }

    public boolean isActive() {
        return active;
    }
}
