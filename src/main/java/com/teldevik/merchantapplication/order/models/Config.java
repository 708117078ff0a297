/*
 * Gson model of per-order display settings: whether the order was edited, whether delivery is
 * enabled, and two lists of state names that decide where the mark-food-ready and contact-partner
 * actions appear.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Config implements Serializable {

    @SerializedName("edited")
    @Expose
    private boolean edited;
    @SerializedName("enable_delivery")
    @Expose
    private boolean enableDelivery;

    /**
     * Has no initializer, so it stays null when the JSON omits the key, and callers must check for
     * null before looking up a state.
     */
    @Expose
    @SerializedName("show_mark_food_ready_state")
    private List<String> showMarkFoodReadyState;

    @Expose
    @SerializedName("show_contact_partner_state")
    private List<String> showContactPartnerState;

    public boolean isEnableDelivery() {
        return enableDelivery;
    }

    public void setEnableDelivery(boolean enableDelivery) {
        this.enableDelivery = enableDelivery;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    public List<String> getShowMarkFoodReadyState() {
        return showMarkFoodReadyState;
    }

    public void setShowMarkFoodReadyState(List<String> showMarkFoodReadyState) {
        this.showMarkFoodReadyState = showMarkFoodReadyState;
    }

    public List<String> getShowContactPartnerState() {
        return showContactPartnerState;
    }

    public void setShowContactPartnerState(List<String> showContactPartnerState) {
        this.showContactPartnerState = showContactPartnerState;
    }
}
