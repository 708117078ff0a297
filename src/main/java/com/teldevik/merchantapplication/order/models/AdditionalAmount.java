/*
 * Holds one named extra charge of a cart as Gson reads it, Serializable like the other order
 * models.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Gson-mapped extra charge of a cart, such as delivery or packing.
 */
public class AdditionalAmount implements Serializable {
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The amount is kept as text exactly as sent; nothing here parses it into a number.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }
}
