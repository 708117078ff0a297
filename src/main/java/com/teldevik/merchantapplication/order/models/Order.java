/*
 * Top-level order record decoded from JSON: ids, timestamps, entity type, site and location ids,
 * the current state with its details, a state history list, services, the delivery person's ETA
 * and an app version. Nested OrderOnlineMetaData, CurrentStateDetails, StateHistory and Services
 * objects carry the rest. Java serialization of an Order also writes those nested objects, so they
 * must be serializable as well. Accessors only store and return values, except getAppVersion,
 * which supplies a default.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Order implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    /**
     * Timestamps stay strings exactly as received; no parsing or time-zone handling happens here.
     */
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;

    @SerializedName("createdAt")
    @Expose
    private String createdAt;

    @SerializedName("entityType")
    @Expose
    private String entityType;

    @SerializedName("cloudSiteId")
    @Expose
    private String cloudSiteId;

    @SerializedName("locationId")
    @Expose
    private String locationId;

    @SerializedName("externalId")
    @Expose
    private String externalId;

    /**
     * Stored as a raw string; no set of allowed states is checked here.
     */
    @SerializedName("currentState")
    @Expose
    private String currentState;

    @SerializedName("entityMeta")
    @Expose
    private OrderOnlineMetaData entityMeta;

    @SerializedName("currentStateDetails")
    @Expose
    private CurrentStateDetails currentStateDetails;

    /**
     * A boxed Long that is null when "deliveryBoyEta" is absent, so unboxing it straight to long
     * would throw.
     */
    @SerializedName("deliveryBoyEta")
    @Expose
    private Long deliveryBoyEta;

    /**
     * Defaults to an empty list for payloads without "stateHistory"; an explicit JSON null or
     * setStateHistory(null) replaces it with null.
     */
    @SerializedName("stateHistory")
    @Expose
    private List<StateHistory> stateHistory = new ArrayList<StateHistory>();

    @SerializedName("services")
    @Expose
    private Services services;

    @SerializedName("appVersion")
    private Integer appVersion;

    public Long getDeliveryBoyEta() {
        return deliveryBoyEta;
    }

    public void setDeliveryBoyEta(Long deliveryBoyEta) {
        this.deliveryBoyEta = deliveryBoyEta;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getCloudSiteId() {
        return cloudSiteId;
    }

    public void setCloudSiteId(String cloudSiteId) {
        this.cloudSiteId = cloudSiteId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getCurrentState() {
        return currentState;
    }

    public void setCurrentState(String currentState) {
        this.currentState = currentState;
    }

    public OrderOnlineMetaData getEntityMeta() {
        return entityMeta;
    }

    public void setEntityMeta(OrderOnlineMetaData entityMeta) {
        this.entityMeta = entityMeta;
    }

    public CurrentStateDetails getCurrentStateDetails() {
        return currentStateDetails;
    }

    public void setCurrentStateDetails(CurrentStateDetails currentStateDetails) {
        this.currentStateDetails = currentStateDetails;
    }

    public List<StateHistory> getStateHistory() {
        return stateHistory;
    }

    public void setStateHistory(List<StateHistory> stateHistory) {
        this.stateHistory = stateHistory;
    }

    public Services getServices() {
        return services;
    }

    public void setServices(Services services) {
        this.services = services;
    }

    /**
     * For example, JSON with no "appVersion" leaves the field null and this returns 1, while a
     * sent value of 3 returns 3. The null check must come first because the conditional has type
     * int and would otherwise unbox null and throw.
     */
    public Integer getAppVersion() {
        return appVersion == null ? 1 : appVersion;
    }

    public void setAppVersion(Integer appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Leaves out deliveryBoyEta and appVersion, and prints nested objects and the history list
     * through their own toString.
     */
    @Override
    public String toString() {
        return "Order{" +
                "id='" + id + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", entityType='" + entityType + '\'' +
                ", cloudSiteId='" + cloudSiteId + '\'' +
                ", locationId='" + locationId + '\'' +
                ", externalId='" + externalId + '\'' +
                ", currentState='" + currentState + '\'' +
                ", entityMeta=" + entityMeta +
                ", currentStateDetails=" + currentStateDetails +
                ", stateHistory=" + stateHistory +
                ", services=" + services +
                '}';
    }
}
