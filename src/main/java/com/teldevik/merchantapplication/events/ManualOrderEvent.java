package com.teldevik.merchantapplication.events;

import com.teldevik.merchantapplication.order.models.Order;

/**
 * Posted when the backend has created a manual order.
 */
public class ManualOrderEvent {
    private Order order;

    public ManualOrderEvent(Order order) {
        this.order = order;
    }

    public Order getOrder() {
        return order;
    }
}
