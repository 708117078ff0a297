/*
 * Holds extra order data decoded from JSON by Gson, with each field bound to the exact JSON key in
 * its @SerializedName and read or replaced through plain getters and setters that do no checking.
 * It groups preparation time, rider and delivery-person details, shipment and logistics
 * identifiers, a nested Feedback, and two lists of ActionHistory entries. Keys are matched
 * exactly, so "delivery_time" and "mark_food_ready_state" use underscores while the rest are
 * camelCase. Placing fields after some accessors has no effect, since Gson binds by field name and
 * not by position.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes the nested Feedback and every ActionHistory
 * element, so it succeeds only if those objects are serializable too.
 */
public class Details implements Serializable {

    @SerializedName("preparationTime")
    @Expose
    private Integer preparationTime;

    @SerializedName("riderName")
    @Expose
    private String riderName;

    public void setPreparationTime(Integer preparationTime) {
        this.preparationTime = preparationTime;
    }

    public Integer getPreparationTime() {
        return preparationTime;
    }

    public String getRiderName() {
        return riderName;
    }

    public void setRiderName(String riderName) {
        this.riderName = riderName;
    }

    @SerializedName("feedback")
    @Expose
    private Feedback feedback;

    @SerializedName("delivery_time")
    @Expose
    private String deliveryTime;

    @SerializedName("reason")
    @Expose
    private String reason;

    @SerializedName("deliveryBoyName")
    @Expose
    private String deliveryBoyName;

    @SerializedName("deliveryBoyContact")
    @Expose
    private String deliveryBoyContact;

    @SerializedName("shipmentId")
    @Expose
    private String shipmentId;

    @SerializedName("failureReason")
    @Expose
    private String failureReason;

    @SerializedName("logisticService")
    @Expose
    private String logisticService;

    @SerializedName("consignmentId")
    @Expose
    private String consignmentId;

    @SerializedName("mark_food_ready_state")
    @Expose
    private List<ActionHistory> markFoodReadyState;

    @SerializedName("contact_partner_state")
    @Expose
    private List<ActionHistory> contactPartnerState;

    public Feedback getFeedback() {
        return feedback;
    }

    public void setFeedback(Feedback feedback) {
        this.feedback = feedback;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDeliveryBoyName() {
        return deliveryBoyName;
    }

    public void setDeliveryBoyName(String deliveryBoyName) {
        this.deliveryBoyName = deliveryBoyName;
    }

    public String getDeliveryBoyContact() {
        return deliveryBoyContact;
    }

    public void setDeliveryBoyContact(String deliveryBoyContact) {
        this.deliveryBoyContact = deliveryBoyContact;
    }

    public String getShipmentId() {
        return shipmentId;
    }

    public void setShipmentId(String shipmentId) {
        this.shipmentId = shipmentId;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public String getLogisticService() {
        return logisticService;
    }

    public void setLogisticService(String logisticService) {
        this.logisticService = logisticService;
    }

    public String getConsignmentId() {
        return consignmentId;
    }

    public void setConsignmentId(String consignmentId) {
        this.consignmentId = consignmentId;
    }

    public List<ActionHistory> getMarkFoodReadyState() {
        return markFoodReadyState;
    }

    public void setMarkFoodReadyState(List<ActionHistory> markFoodReadyState) {
        this.markFoodReadyState = markFoodReadyState;
    }

    public List<ActionHistory> getContactPartnerState() {
        return contactPartnerState;
    }

    public void setContactPartnerState(List<ActionHistory> contactPartnerState) {
        this.contactPartnerState = contactPartnerState;
    }
}
