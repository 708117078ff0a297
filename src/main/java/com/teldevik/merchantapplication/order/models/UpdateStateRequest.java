/*
 * Body Gson serializes for OrderService.updateStatus. It names the target state as a string and
 * adds optional Details of the same type StateHistory carries.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateStateRequest {

    @SerializedName("details")
    @Expose
    private Details details;

    /**
     * Sent as given, with no check here that it names a valid next state.
     */
    @SerializedName("nextState")
    @Expose
    private String nextState;

    public Details getDetails() {
        return details;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public String getNextState() {
        return nextState;
    }

    public void setNextState(String nextState) {
        this.nextState = nextState;
    }

}
