/*
 * Describes one discount or coupon applied to an order or item, read from snake_case JSON keys:
 * code, amounts, type, name, category, what it applies to and three Boolean flags. Amounts stay
 * strings for callers to parse. Two flag getters turn a missing value into false, while
 * couponStatus is returned as stored and may be null. No field carries @Expose, so a Gson built to
 * require it would decode none of them.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OfferModel implements Serializable {

    @SerializedName("coupon_code")
    private String couponCode;

    @SerializedName("discount_amount")
    private String discountAmount;

    @SerializedName("discount")
    private String discount;

    @SerializedName("discount_type")
    private String discountType;

    @SerializedName("offer_name")
    private String offerName;

    /**
     * A boxed Boolean with three states: true, false, or null when the key is absent.
     */
    @SerializedName("coupon_status")
    private Boolean couponStatus;

    @SerializedName("tax_inclusive_discount")
    private String taxInclusiveDiscount;

    @SerializedName("external_source")
    private Boolean externalSource;

    @SerializedName("discount_taxed")
    private Boolean discountTaxed;

    @SerializedName("discount_category")
    private String discountCategory;

    @SerializedName("offer_applied_on")
    private String offerAppliedOn;

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public String getTaxInclusiveDiscount() {
        return taxInclusiveDiscount;
    }

    public void setTaxInclusiveDiscount(String taxInclusiveDiscount) {
        this.taxInclusiveDiscount = taxInclusiveDiscount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }

    public String getOfferName() {
        return offerName;
    }

    public void setCouponStatus(Boolean couponStatus) {
        this.couponStatus = couponStatus;
    }

    /**
     * Both isCouponStatus and getCouponStatus return the same raw Boolean; assigning the result to
     * a boolean unboxes it and throws NullPointerException when the key was missing.
     */
    public Boolean isCouponStatus() {
        return couponStatus;
    }

    public Boolean getCouponStatus() {
        return couponStatus;
    }

    /**
     * A null field, from a missing or null "external_source", reads as false. For example, JSON
     * without the key gives false, and JSON with true gives true; the stored field itself stays
     * null.
     */
    public Boolean getExternalSource() {
        return externalSource == null ? false : externalSource;
    }

    public void setExternalSource(Boolean externalSource) {
        this.externalSource = externalSource;
    }

    /**
     * Applies the same null-to-false rule as getExternalSource to "discount_taxed".
     */
    public Boolean getDiscountTaxed() {
        return discountTaxed == null ? false : discountTaxed;
    }

    public void setDiscountTaxed(Boolean discountTaxed) {
        this.discountTaxed = discountTaxed;
    }

    public String getDiscountCategory() {
        return discountCategory;
    }

    public void setDiscountCategory(String discountCategory) {
        this.discountCategory = discountCategory;
    }

    public String getOfferAppliedOn() {
        return offerAppliedOn;
    }

    public void setOfferAppliedOn(String offerAppliedOn) {
        this.offerAppliedOn = offerAppliedOn;
    }

    /**
     * Labels use the JSON key names and cover only the first six fields; the tax-inclusive
     * discount, the two flags, the category and offer_applied_on are not printed.
     */
    @Override
    public String toString() {
        return
                "OfferModel{" +
                        "coupon_code = '" + couponCode + '\'' +
                        ",discount_amount = '" + discountAmount + '\'' +
                        ",discount = '" + discount + '\'' +
                        ",discount_type = '" + discountType + '\'' +
                        ",offer_name = '" + offerName + '\'' +
                        ",coupon_status = '" + couponStatus + '\'' +
                        "}";
    }
}
