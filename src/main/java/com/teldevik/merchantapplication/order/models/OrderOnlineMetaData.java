/*
 * Holds the metadata of one online order as Gson reads or writes it in JSON. Each field is mapped
 * to a snake_case key through @SerializedName and marked @Expose, so it is still included when
 * Gson is built to skip unannotated fields. Nested Cart, CustomerDetails, Config and PreOrderSlots
 * objects hang off it. Serializable lets a whole instance pass through Java serialization, which
 * also needs every non-null nested object to be serializable. Getters and setters only read or
 * assign fields, and no method checks or converts a value.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderOnlineMetaData implements Serializable{


    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("location_id")
    @Expose
    private String locationId;
    @SerializedName("cloudsite_id")
    @Expose
    private int cloudsiteId;
    @SerializedName("order_id")
    @Expose
    private String orderId;
    /**
     * Primitive fields such as this one keep 0 or false when the JSON lacks their key, so a
     * missing value cannot be told apart from a real zero.
     */
    @SerializedName("order_time")
    @Expose
    private int orderTime;
    @SerializedName("aggregator_name")
    @Expose
    private String aggregatorName;
    @SerializedName("cart")
    @Expose
    private Cart cart;
    @SerializedName("customer_details")
    @Expose
    private CustomerDetails customerDetails;
    @SerializedName("is_takeaway")
    @Expose
    private boolean isTakeAway;
    @SerializedName("is_preorder")
    @Expose
    private boolean isPreorder;
    @SerializedName("preorder_time")
    @Expose
    private int preorderTime;
    @SerializedName("preorder_reminder_entry")
    @Expose
    private boolean preorderReminderEntry;
    @SerializedName("config")
    @Expose
    private Config config;

    @SerializedName("outlet_name")
    @Expose
    private String outletName;

    @SerializedName("aggregator_color")
    @Expose
    private String aggregatorColor;

    @SerializedName("order_type")
    @Expose
    private String orderType;

    /**
     * Null when the JSON has no preorder_slot object, so callers of getPreOrderSlot must check it
     * before reading start or end.
     */
    @SerializedName("preorder_slot")
    @Expose
    private PreOrderSlots preOrderSlot;

    /**
     * This is the boxed overload, and passing null clears deliveryTime. A plain int argument binds
     * to the int overload below instead, and both write the same field.
     */
    public void setDeliveryTime(Integer deliveryTime) {
        this.deliveryTime = deliveryTime;
    }



    /**
     * Declared as Integer rather than int, so it stays null when delivery_time is absent and
     * getDeliveryTime can report that. Unboxing the result without a check throws
     * NullPointerException in that case.
     */
    @SerializedName("delivery_time")
    @Expose
    private Integer deliveryTime;


    @SerializedName("preorder_type")
    @Expose
    private int preOrderType;

    public boolean isTakeAway() {
        return isTakeAway;
    }

    public void setTakeAway(boolean takeAway) {
        isTakeAway = takeAway;
    }



    public void setPreOrderType(int preOrderType) {
        this.preOrderType = preOrderType;
    }




    public void setPreOrderSlot(PreOrderSlots preOrderSlot) {
        this.preOrderSlot = preOrderSlot;
    }


    public int getPreOrderType(){
        return this.preOrderType;
    }

    public Integer getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(int deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public PreOrderSlots getPreOrderSlot() {
        return preOrderSlot ;
    }


    /**
     * Start and end of a preorder slot as two longs, left at 0 if either key is missing. The
     * fields are package-private and have no setters, so code outside this package cannot assign
     * them directly.
     */
    public static class PreOrderSlots implements Serializable{
        @Expose
        @SerializedName("end")
        long end;

        @Expose
        @SerializedName("start")
        long start;

        public long getEnd() {
            return this.end;
        }

        public long getStart(){
            return this.start;
        }

    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }




    public int getCloudsiteId() {
        return cloudsiteId;
    }

    public void setCloudsiteId(int cloudsiteId) {
        this.cloudsiteId = cloudsiteId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(int orderTime) {
        this.orderTime = orderTime;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getAggregatorName() {
        return aggregatorName;
    }

    public void setAggregatorName(String aggregatorName) {
        this.aggregatorName = aggregatorName;
    }

    /**
     * isIsPreorder and isPreorder read the same isPreorder field, and setIsPreorder and
     * setPreorder both write it, so either pair gives the same result.
     */
    public boolean isIsPreorder() {
        return isPreorder;
    }

    public void setIsPreorder(boolean isPreorder) {
        this.isPreorder = isPreorder;
    }

    public int getPreorderTime() {
        return preorderTime;
    }

    public void setPreorderTime(int preorderTime) {
        this.preorderTime = preorderTime;
    }

    public boolean isPreorderReminderEntry() {
        return preorderReminderEntry;
    }

    public void setPreorderReminderEntry(boolean preorderReminderEntry) {
        this.preorderReminderEntry = preorderReminderEntry;
    }

    public Cart getCart() {
        return cart;
    }

    public void setCart(Cart cart) {
        this.cart = cart;
    }

    public CustomerDetails getCustomerDetails() {
        return customerDetails;
    }

    public void setCustomerDetails(CustomerDetails customerDetails) {
        this.customerDetails = customerDetails;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config sourceConfig) {
        this.config = sourceConfig;
    }

    public String getAggregatorColor() {
        return aggregatorColor;
    }

    public void setAggregatorColor(String aggregatorColor) {
        this.aggregatorColor = aggregatorColor;
    }

    public boolean isPreorder() {
        return isPreorder;
    }

    public void setPreorder(boolean preorder) {
        isPreorder = preorder;
    }

    public String getOutletName() {
        return outletName;
    }

    public void setOutletName(String outletName) {
        this.outletName = outletName;
    }

}
