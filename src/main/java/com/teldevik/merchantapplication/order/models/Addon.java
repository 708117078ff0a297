/*
 * Gson model of one add-on on an order item: its category, id, name, unit price, quantity and
 * several price figures. The unit price is a double and quantity an int, while the total and the
 * four tax-inclusive amounts stay as strings from the JSON. No getter computes anything, so totals
 * are never derived from price times quantity here.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Addon implements Serializable {
    @SerializedName("addon_category_id")
    @Expose
    private String addonCategoryId;

    @SerializedName("addon_category_name")
    @Expose
    private String addonCategoryName;

    @SerializedName("addon_id")
    @Expose
    private String addonId;

    @SerializedName("addon_name")
    @Expose
    private String addonName;

    /**
     * Stored as a double, which is why setAddonPrice has both an int and a double overload.
     */
    @SerializedName("addon_price")
    @Expose
    private double addonPrice;

    /**
     * When the JSON lacks this key, Gson leaves the int at its default of 0.
     */
    @SerializedName("addon_qty")
    @Expose
    private int addonQty;

    /**
     * Passed through as sent and not checked against addonPrice multiplied by addonQty.
     */
    @SerializedName("addon_total_price")
    @Expose
    private String addonTotalPrice;

    @Expose
    @SerializedName("addon_price_id")
    private String addonPriceId;

    @Expose
    @SerializedName("addon_price_location_id")
    private String addonPriceLocationId;


    /**
     * The four tax-inclusive figures are opaque strings with no parsing or arithmetic in this
     * class.
     */
    @Expose
    @SerializedName("addon_tax_inclusive_base_price")
    private String addonTaxInclusiveBasePrice;

    @Expose
    @SerializedName("addon_tax_inclusive_discount")
    private String addonTaxInclusiveDiscount;

    @Expose
    @SerializedName("addon_tax_inclusive_offered_price")
    private String addonTaxInclusiveOfferedPrice;

    @Expose
    @SerializedName("addon_tax_inclusive_total_price")
    private String addonTaxInclusiveTotalPrice;

    public String getAddonId() {
        return addonId;
    }

    public void setAddonId(String addonId) {
        this.addonId = addonId;
    }

    public String getAddonName() {
        return addonName;
    }

    public void setAddonName(String addonName) {
        this.addonName = addonName;
    }

    public double getAddonPrice() {
        return addonPrice;
    }

    /**
     * The int is widened to the double field. An int argument selects this overload and a double
     * argument selects the one further down, and both store the same value.
     */
    public void setAddonPrice(int addonPrice) {
        this.addonPrice = addonPrice;
    }

    public int getAddonQty() {
        return addonQty;
    }

    public void setAddonQty(int addonQty) {
        this.addonQty = addonQty;
    }

    public String getAddonTotalPrice() {
        return addonTotalPrice;
    }

    public void setAddonTotalPrice(String addonTotalPrice) {
        this.addonTotalPrice = addonTotalPrice;
    }

    public void setAddonPrice(double addonPrice) {
        this.addonPrice = addonPrice;
    }

    public String getAddonCategoryName() {
        return addonCategoryName;
    }

    public void setAddonCategoryName(String addonCategoryName) {
        this.addonCategoryName = addonCategoryName;
    }

    public String getAddonCategoryId() {
        return addonCategoryId;
    }

    public void setAddonCategoryId(String addonCategoryId) {
        this.addonCategoryId = addonCategoryId;
    }

    public String getAddonPriceId() {
        return addonPriceId;
    }

    public void setAddonPriceId(String addonPriceId) {
        this.addonPriceId = addonPriceId;
    }

    public String getAddonPriceLocationId() {
        return addonPriceLocationId;
    }

    public void setAddonPriceLocationId(String addonPriceLocationId) {
        this.addonPriceLocationId = addonPriceLocationId;
    }

    public String getAddonTaxInclusiveBasePrice() {
        return addonTaxInclusiveBasePrice;
    }

    public void setAddonTaxInclusiveBasePrice(String addonTaxInclusiveBasePrice) {
        this.addonTaxInclusiveBasePrice = addonTaxInclusiveBasePrice;
    }

    public String getAddonTaxInclusiveDiscount() {
        return addonTaxInclusiveDiscount;
    }

    public void setAddonTaxInclusiveDiscount(String addonTaxInclusiveDiscount) {
        this.addonTaxInclusiveDiscount = addonTaxInclusiveDiscount;
    }

    public String getAddonTaxInclusiveOfferedPrice() {
        return addonTaxInclusiveOfferedPrice;
    }

    public void setAddonTaxInclusiveOfferedPrice(String addonTaxInclusiveOfferedPrice) {
        this.addonTaxInclusiveOfferedPrice = addonTaxInclusiveOfferedPrice;
    }

    public String getAddonTaxInclusiveTotalPrice() {
        return addonTaxInclusiveTotalPrice;
    }

    public void setAddonTaxInclusiveTotalPrice(String addonTaxInclusiveTotalPrice) {
        this.addonTaxInclusiveTotalPrice = addonTaxInclusiveTotalPrice;
    }
}
