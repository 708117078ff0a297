/*
 * Builds the JSON event sent to the mentor service: a token and a millisecond timestamp,
 * optionally with the app version, an entity type and a list of entity strings.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Event sent to the mentor service: an acknowledgement of received entities, or a heartbeat.
 */
public class AmEvent {
    @SerializedName("identificationToken")
    @Expose
    private String identificationToken;
    @SerializedName("timestamp")
    @Expose
    private long timestamp;
    @SerializedName("appVersion")
    @Expose
    private String appVersion;
    @SerializedName("entityType")
    @Expose
    private String entityType;
    /**
     * Left null for an event with only a token, such as a heartbeat.
     */
    @SerializedName("entities")
    @Expose
    private ArrayList<String> entities;

    /**
     * Leaves the timestamp at 0 and the token null until the setters are called.
     */
    public AmEvent() {
    }

    /**
     * Stamps the creation time in milliseconds since the epoch; later edits to the event do not
     * refresh it.
     */
    public AmEvent(String identificationToken) {
        this.identificationToken = identificationToken;
        this.timestamp = System.currentTimeMillis();
    }

    public void setIdentificationToken(String identificationToken) {
        this.identificationToken = identificationToken;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public ArrayList<String> getEntities() {
        return entities;
    }

    public void setEntities(ArrayList<String> entities) {
        this.entities = entities;
    }
}
