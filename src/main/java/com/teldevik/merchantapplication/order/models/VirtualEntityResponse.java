/*
 * Maps one page of the call list: the success flag, the calls on this page, and the counters a
 * caller uses to ask for the following page.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson-mapped page of calls: remaining tells how many are left after nextOffset.
 */
public class VirtualEntityResponse {
    @SerializedName("success")
    @Expose
    private boolean success;
    /**
     * Null when the key is missing from the JSON, because Gson leaves unmatched fields at their
     * defaults.
     */
    @SerializedName("entities")
    @Expose
    private List<VirtualOrder> entities;
    @SerializedName("remaining")
    @Expose
    private int remaining;
    /**
     * The offset to send for the following page; when remaining is 0, no further request is
     * needed.
     */
    @SerializedName("nextOffset")
    @Expose
    private int nextOffset;

    public boolean isSuccess() {
        return success;
    }

    public List<VirtualOrder> getEntities() {
        return entities;
    }

    public void setEntities(List<VirtualOrder> entities) {
        this.entities = entities;
    }

    public int getRemaining() {
        return remaining;
    }

    public int getNextOffset() {
        return nextOffset;
    }
}
