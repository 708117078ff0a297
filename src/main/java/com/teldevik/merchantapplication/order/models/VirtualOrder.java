/*
 * Holds one call entry as Gson reads it: its id, its entity type and the nested call details.
 * Serializable lets it travel wherever Java serialisation is used.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson-mapped call (entity types VN_M for missed, VN_C for connected).
 */
public class VirtualOrder implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Compared as a plain string; setEntityType lets a caller overwrite the type read from JSON.
     */
    @SerializedName("entityType")
    @Expose
    private String entityType;
    @SerializedName("entityMeta")
    @Expose
    private VirtualNumberMetaData entityMeta;

    public String getId() {
        return id;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public VirtualNumberMetaData getEntityMeta() {
        return entityMeta;
    }
}
