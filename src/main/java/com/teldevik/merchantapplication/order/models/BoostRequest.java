/*
 * Carries the list of customers sent to boostCustomers, built only through its setter.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Body of OrderApi.boostCustomers.
 */
public class BoostRequest {
    /**
     * Sent as the JSON array "customers".
     */
    @SerializedName("customers")
    @Expose
    private List<Customer> customers;

    public void setCustomers(List<Customer> customers) {
        this.customers = customers;
    }
}
