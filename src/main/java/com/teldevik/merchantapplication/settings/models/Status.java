/*
 * Pairs a partner's source id and identifier with one SettingsLocation entry for each location.
 */
package com.teldevik.merchantapplication.settings.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson-mapped state of one partner (source) at every location.
 */
public class Status {
    @SerializedName("sourceId")
    @Expose
    private int sourceId;
    @SerializedName("identifier")
    @Expose
    private String identifier;
    /**
     * Null when the key is missing from the JSON, so iterate over it only after a null check.
     */
    @SerializedName("locations")
    @Expose
    private List<SettingsLocation> locations;

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public List<SettingsLocation> getLocations() {
        return locations;
    }
}
