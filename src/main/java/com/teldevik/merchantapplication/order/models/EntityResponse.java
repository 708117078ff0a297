/*
 * One page of orders from the server, with a success flag and paging values for fetching the next
 * page.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson-mapped page of orders: remaining tells how many are left after nextOffset.
 */
public class EntityResponse {
    @SerializedName("success")
    @Expose
    private boolean success;
    /**
     * May be null if the server leaves out the key.
     */
    @SerializedName("entities")
    @Expose
    private List<Order> entities;
    /**
     * Count of orders still left after this page; 0 if absent, so 0 alone cannot tell the end from
     * a missing value.
     */
    @SerializedName("remaining")
    @Expose
    private int remaining;
    /**
     * Offset to ask for next; Gson leaves it at 0 when absent.
     */
    @SerializedName("nextOffset")
    @Expose
    private int nextOffset;

    public boolean isSuccess() {
        return success;
    }

    public List<Order> getEntities() {
        return entities;
    }

    public void setEntities(List<Order> entities) {
        this.entities = entities;
    }

    public int getRemaining() {
        return remaining;
    }

    public int getNextOffset() {
        return nextOffset;
    }
}
