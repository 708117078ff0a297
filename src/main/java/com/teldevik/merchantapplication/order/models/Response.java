/*
 * Holds the success flag and the server's message from a delivery request as Gson reads them.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped answer of OrderApi.requestDelivery.
 */
public class Response {
    /**
     * Reads false when the key is missing, because that is the boolean default Gson leaves.
     */
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("message")
    @Expose
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
