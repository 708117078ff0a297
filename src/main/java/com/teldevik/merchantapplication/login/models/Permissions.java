/*
 * Holds five feature switches from the configuration response (calls, location, manual order,
 * delivery and boost), each a primitive boolean bound by Gson to its JSON key. Getters use the isX
 * form and setters simply assign.
 */
package com.teldevik.merchantapplication.login.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Permissions
{
    /**
     * Because these are primitives, each switch reads false when its key is absent from the JSON,
     * so a missing permission and a denied one cannot be told apart.
     */
    @SerializedName("calls")
    @Expose
    private boolean calls;

    @SerializedName("location")
    @Expose
    private boolean location;

    @SerializedName("manualOrder")
    @Expose
    private boolean manualOrder;

    @SerializedName("delivery")
    @Expose
    private boolean delivery;

    @SerializedName("boost")
    @Expose
    private boolean boost;

    /**
     * @return The calls
     */
    public boolean isCalls()
    {
        return calls;
    }

    /**
     * @param calls The calls
     */
    public void setCalls(boolean calls)
    {
        this.calls = calls;
    }

    /**
     * @return The location
     */
    public boolean isLocation()
    {
        return location;
    }

    /**
     * @param location The location
     */
    public void setLocation(boolean location)
    {
        this.location = location;
    }

    /**
     * manualOrder comes from the camel-case key manualOrder, while the other keys are single
     * words.
     */
    public boolean isManualOrder()
    {
        return manualOrder;
    }

    public void setManualOrder(boolean manualOrder)
    {
        this.manualOrder = manualOrder;
    }

    /**
     * @return
     * The delivery
     */
    public boolean isDelivery() {
        return delivery;
    }

    /**
     *
     * @param delivery
     * The delivery
     */
    public void setDelivery(boolean delivery) {
        this.delivery = delivery;
    }

    /**
     * @return
     * The boost
     */
    public boolean isBoost() {
        return boost;
    }

    /**
     *
     * @param boost
     * The boost
     */
    public void setBoost(boolean boost) {
        this.boost = boost;
    }
}
