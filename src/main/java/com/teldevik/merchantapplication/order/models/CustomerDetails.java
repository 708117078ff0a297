/*
 * Customer of an order or call as Gson reads it, with the address as a nested object; Serializable
 * so it can be passed along with an order.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Gson-mapped customer of an order or a call.
 */
public class CustomerDetails implements Serializable {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Copied as is into ManualCustomerDetails by createDeliveryRequest.
     */
    @SerializedName("mobile")
    @Expose
    private String mobile;
    /**
     * A nested object; createDeliveryRequest flattens it to its address line.
     */
    @SerializedName("address")
    @Expose
    private Address address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
