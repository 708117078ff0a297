/*
 * Holds a customer address as Gson reads it, Serializable so it can travel inside CustomerDetails.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Gson-mapped address of a customer.
 */
public class Address implements Serializable {
    /**
     * createDeliveryRequest sends only this line as the customer's address.
     */
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Only a getter exists; Gson fills the field by reflection.
     */
    @SerializedName("city")
    @Expose
    private String city;
    /**
     * Maps the snake_case JSON key location_name.
     */
    @SerializedName("location_name")
    @Expose
    private String locationName;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
