/*
 * Groups four lists sent in the configuration response: integer preparation times, integer
 * delivery times, decline reasons and self riders. Each starts as an empty list, so a missing key
 * yields an empty list, and each setter stores the list reference as given.
 */
package com.teldevik.merchantapplication.login.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StateConfigs {
    /**
     * The JSON key is preparationTimes, with a trailing s, while the field and its accessors use
     * preparationTime, so renaming either side must keep the annotation value.
     */
    @SerializedName("preparationTimes")
    @Expose
    private List<Integer> preparationTime = new ArrayList<>();
    /**
     * Holds boxed Integers, so an element sent as JSON null arrives as null, and unboxing it
     * throws NullPointerException.
     */
    @SerializedName("deliveryTimes")
    @Expose
    private List<Integer> deliveryTimes = new ArrayList<>();
    @SerializedName("declineReasons")
    @Expose
    private List<DeclineReason> declineReasons = new ArrayList<>();
    @SerializedName("selfRiders")
    @Expose
    private List<SelfRider> selfRiders = new ArrayList<>();

    /**
     * @return The preparationTime
     */
    public List<Integer> getPreparationTime() {
        return preparationTime;
    }

    /**
     * @param preparationTime The preparationTime
     */
    public void setPreparationTime(List<Integer> preparationTime) {
        this.preparationTime = preparationTime;
    }

    /**
     * @return The deliveryTimes
     */
    public List<Integer> getDeliveryTimes() {
        return deliveryTimes;
    }

    /**
     * @param deliveryTimes The deliveryTimes
     */
    public void setDeliveryTimes(List<Integer> deliveryTimes) {
        this.deliveryTimes = deliveryTimes;
    }

    /**
     * @return The declineReasons
     */
    public List<DeclineReason> getDeclineReasons() {
        return declineReasons;
    }

    /**
     * @param declineReasons The declineReasons
     */
    public void setDeclineReasons(List<DeclineReason> declineReasons) {
        this.declineReasons = declineReasons;
    }

    /**
     * @return The selfRiders
     */
    public List<SelfRider> getSelfRiders() {
        return selfRiders;
    }

    /**
     * @param selfRiders The selfRiders
     */
    public void setSelfRiders(List<SelfRider> selfRiders) {
        this.selfRiders = selfRiders;
    }

}
