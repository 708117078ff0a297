/*
 * Gson model of an order's latest state change. It holds when the change happened, the new and
 * previous states, the states that may follow, the source and source id of the change, and a
 * nested Details object.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CurrentStateDetails implements Serializable {

    @SerializedName("details")
    @Expose
    private Details details;
    /**
     * Kept as the raw string sent; no date parsing happens here.
     */
    @SerializedName("changedAt")
    @Expose
    private String changedAt;
    @SerializedName("changedTo")
    @Expose
    private String changedTo;
    /**
     * Typed as Object, so Gson's default mapping applies: a JSON string becomes String, a number
     * Double, an object a map and null stays null. Callers must check the runtime type before
     * using it.
     */
    @SerializedName("changedFrom")
    @Expose
    private Object changedFrom;
    /**
     * Starts as an empty list, so a CurrentStateDetails built with new returns an empty list
     * rather than null.
     */
    @SerializedName("possibleNextStates")
    @Expose
    private List<String> possibleNextStates = new ArrayList<String>();

    @Expose
    @SerializedName("sourceId")
    private String sourceId;

    @Expose
    @SerializedName("source")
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

    public Object getChangedFrom() {
        return changedFrom;
    }

    public void setChangedFrom(Object changedFrom) {
        this.changedFrom = changedFrom;
    }

    public List<String> getPossibleNextStates() {
        return possibleNextStates;
    }

    public void setPossibleNextStates(List<String> possibleNextStates) {
        this.possibleNextStates = possibleNextStates;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
