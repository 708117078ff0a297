/*
 * Holds the details of one call as Gson reads them: when it happened, how long it lasted, the
 * caller's number, a recording link and the matched customer. Serializable lets it be written out
 * together with the VirtualOrder that holds it.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson-mapped details of a call to the virtual number: callTime in epoch seconds, duration in seconds.
 */
public class VirtualNumberMetaData implements Serializable {
    /**
     * A boxed Long, so a missing callTime stays null rather than 0, and unboxing it without a null
     * check throws.
     */
    @SerializedName("callTime")
    @Expose
    private Long callTime;
    @SerializedName("callRecordingUrl")
    @Expose
    private String callRecordingUrl;
    /**
     * Kept as a string, so a caller must parse it before doing arithmetic; setDuration replaces
     * the value that was received.
     */
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("customerDetails")
    @Expose
    private CustomerDetails customerDetails;

    public Long getCallTime() {
        return callTime;
    }

    public String getCallRecordingUrl() {
        return callRecordingUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public CustomerDetails getCustomerDetails() {
        return customerDetails;
    }

    public void setCustomerDetails(CustomerDetails customerDetails) {
        this.customerDetails = customerDetails;
    }
}
