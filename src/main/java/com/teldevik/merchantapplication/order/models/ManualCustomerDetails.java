/*
 * Customer details written as flat strings for manual orders and delivery requests, with the
 * address as one line instead of a nested object.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Customer of a manual order or a delivery request.
 */
public class ManualCustomerDetails {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Plain text, filled from Address.getAddress() in createDeliveryRequest.
     */
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Set only through setArea; createDeliveryRequest leaves it null, and Gson's default settings
     * then omit the key.
     */
    @SerializedName("area")
    @Expose
    private String area;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
