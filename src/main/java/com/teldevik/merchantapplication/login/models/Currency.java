package com.teldevik.merchantapplication.login.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped currency of a region; precedes tells whether the symbol goes before the amount.
 */
public class Currency {
    @SerializedName("symbol")
    @Expose
    private String symbol;
    @SerializedName("precedes")
    @Expose
    private boolean precedes;

    public String getSymbol() {
        return symbol;
    }

    public boolean isPrecedes() {
        return precedes;
    }
}
