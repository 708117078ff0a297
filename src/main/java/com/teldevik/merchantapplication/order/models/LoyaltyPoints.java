/*
 * Holds a loyalty redemption as decoded from JSON: identifier, amount and tax-inclusive amount as
 * strings, and points as an int that reads 0 when absent. None of the fields has @Expose, so a
 * Gson set to require it would leave them all at their defaults.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoyaltyPoints implements Serializable {

    @SerializedName("identifier")
    private String identifier;

    @SerializedName("amount")
    private String amount;

    @SerializedName("points")
    private int points;

    @SerializedName("taxInclusiveAmount")
    private String taxInclusiveAmount;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getPoints() {
        return points;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getTaxInclusiveAmount() {
        return taxInclusiveAmount;
    }

    public void setTaxInclusiveAmount(String taxInclusiveAmount) {
        this.taxInclusiveAmount = taxInclusiveAmount;
    }

    /**
     * Prints only amount and points; identifier and taxInclusiveAmount are left out, and null
     * strings print as "null".
     */
    @Override
    public String toString() {
        return
                "LoyaltyPoints{" +
                        "amount = '" + amount + '\'' +
                        ",points = '" + points + '\'' +
                        "}";
    }
}
