/*
 * Gson and Serializable model pairing a brand user id with a timestamp string.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActionHistory implements Serializable {

    @SerializedName("brandUserId")
    @Expose
    private String brandUserId;
    /**
     * Kept exactly as received; nothing here parses it as a date.
     */
    @SerializedName("timestamp")
    @Expose
    private String timestamp;

    /**
     * 
     * @return
     *     The brandUserId
     */
    public String getBrandUserId() {
        return brandUserId;
    }

    /**
     * 
     * @param brandUserId
     *     The brandUserId
     */
    public void setBrandUserId(String brandUserId) {
        this.brandUserId = brandUserId;
    }

    /**
     * 
     * @return
     *     The timestamp
     */
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * 
     * @param timestamp
     *     The timestamp
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
