/*
 * Bundles the payload for a manually entered order: entity type and location id at the top level,
 * plus nested OrderDetails, ManualCustomerDetails and OutletDetails objects, each mapped to its
 * JSON key by Gson. Unlike most order models here it does not implement Serializable, so writing
 * it with Java serialization throws NotSerializableException.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teldevik.merchantapplication.manualdelivery.models.OutletDetails;

public class ManualOrderRequest {

    @SerializedName("entityType")
    @Expose
    private String entityType;

    /**
     * Set separately from OrderDetails.locationId; nothing here copies one value to the other, so
     * the two can differ.
     */
    @SerializedName("locationId")
    @Expose
    private String locationId;

    @SerializedName("orderDetails")
    @Expose
    private OrderDetails orderDetails;

    @SerializedName("customerDetails")
    @Expose
    private ManualCustomerDetails customerDetails;


    @SerializedName("outletDetails")
    @Expose
    private OutletDetails outletDetails;

    public OutletDetails getOutletDetails() {
        return outletDetails;
    }

    public void setOutletDetails(OutletDetails outletDetails) {
        this.outletDetails = outletDetails;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public OrderDetails getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(OrderDetails orderDetails) {
        this.orderDetails = orderDetails;
    }

    public ManualCustomerDetails getCustomerDetails() {
        return customerDetails;
    }

    public void setCustomerDetails(ManualCustomerDetails customerDetails) {
        this.customerDetails = customerDetails;
    }
}
