/*
 * Carries the order-level fields of a manual order request: location and display ids, total and
 * paid amounts, payment method, delivery date-time, comments and estimated delivery time. Every
 * value is a String read from or written to JSON unchanged, so amounts and times are neither
 * parsed nor validated here and callers must convert them. It does not implement Serializable, and
 * ManualOrderRequest holds it under "orderDetails".
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderDetails {

    /**
     * Independent of ManualOrderRequest.locationId; neither value is copied from the other.
     */
    @SerializedName("locationId")
    @Expose
    private String locationId;

    @SerializedName("displayId")
    @Expose
    private String displayId;

    /**
     * Because this is a string, "orderTotal" and "paidAmount" keep whatever format the sender
     * used, so comparing or adding them needs parsing first.
     */
    @SerializedName("orderTotal")
    @Expose
    private String orderTotal;

    @SerializedName("paymentMethod")
    @Expose
    private String paymentMethod;

    @SerializedName("paidAmount")
    @Expose
    private String paidAmount;

    @SerializedName("deliveryDateTime")
    @Expose
    private String deliveryDateTime;

    @SerializedName("comments")
    @Expose
    private String comments;

    @SerializedName("estimatedDeliveryTime")
    @Expose
    private String estimatedDeliveryTime;

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getDeliveryDateTime() {
        return deliveryDateTime;
    }

    public void setDeliveryDateTime(String deliveryDateTime) {
        this.deliveryDateTime = deliveryDateTime;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getEstimatedDeliveryTime() {
        return estimatedDeliveryTime;
    }

    public void setEstimatedDeliveryTime(String estimatedDeliveryTime) {
        this.estimatedDeliveryTime = estimatedDeliveryTime;
    }
}
