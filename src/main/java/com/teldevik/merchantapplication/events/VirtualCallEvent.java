/*
 * Wraps one VirtualOrder so it can be posted as a single event; the order can be read or replaced
 * through its accessors.
 */
package com.teldevik.merchantapplication.events;

import com.teldevik.merchantapplication.order.models.VirtualOrder;

/**
 * Event bus class carrying a virtual call order.
 *
 */

public class VirtualCallEvent {

    private VirtualOrder order;

    public VirtualCallEvent(VirtualOrder order) {
        this.order = order;
    }

    public VirtualOrder getOrder() {
        return order;
    }

    public void setOrder(VirtualOrder order) {
        this.order = order;
    }
}
