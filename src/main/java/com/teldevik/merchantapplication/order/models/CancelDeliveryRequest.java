/*
 * Names the shipment whose delivery should be cancelled.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of OrderApi.cancelDelivery.
 */
public class CancelDeliveryRequest {
    /**
     * The value may be null; OrderStateHelper passes one when the state has no details.
     */
    @SerializedName("shipmentId")
    @Expose
    private String shipmentId;

    public String getShipmentId() {
        return shipmentId;
    }

    public void setShipmentId(String shipmentId) {
        this.shipmentId = shipmentId;
    }
}
