/*
 * Records one change of an order's state as Gson reads it from JSON: the state it left, the state
 * it entered, when, and the source that caused it, with optional Details. The class only stores
 * these values and offers plain getters and setters.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StateHistory implements Serializable {

    @SerializedName("details")
    @Expose
    private Details details;

    /**
     * The time is kept as the raw JSON string with no parsing or format check here, so callers
     * that compare or sort entries must parse it themselves.
     */
    @SerializedName("changedAt")
    @Expose
    private String changedAt;

    @SerializedName("changedTo")
    @Expose
    private String changedTo;

    @SerializedName("changedFrom")
    @Expose
    private String changedFrom;

    @SerializedName("sourceId")
    @Expose
    private String sourceId;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @SerializedName("source")
    @Expose
    private String source;

    public Details getDetails() {
        return details;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public String getChangedAt() {
        return changedAt;
    }

    public void setChangedAt(String changedAt) {
        this.changedAt = changedAt;
    }

    public String getChangedTo() {
        return changedTo;
    }

    public void setChangedTo(String changedTo) {
        this.changedTo = changedTo;
    }

    public String getChangedFrom() {
        return changedFrom;
    }

    public void setChangedFrom(String changedFrom) {
        this.changedFrom = changedFrom;
    }


    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
