package com.teldevik.merchantapplication.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teldevik.merchantapplication.order.models.Order;

/**
 * Gson-mapped body of a 409 answer to a state change: the server's message and its copy of the
 * order.
 */
public class StateTransitionFailedEvent {
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("order")
    @Expose
    private Order order;

    public String getMessage() {
        return message;
    }

    public Order getOrder() {
        return order;
    }
}
