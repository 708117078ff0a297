/*
 * Holds one partner row: its numeric source id, its identifier text and whether it is switched on.
 * Unlike Status, it carries no per-location list.
 */
package com.teldevik.merchantapplication.settings.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A partner of a location as the location settings list shows it.
 */
public class Partners {
    /**
     * A primitive int, so a missing sourceId reads as 0.
     */
    @SerializedName("sourceId")
    @Expose
    private int sourceId;
    @SerializedName("identifier")
    @Expose
    private String identifier;
    /**
     * Reads false when the key is missing; setActive changes only this local copy.
     */
    @SerializedName("active")
    @Expose
    private boolean active;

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

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
