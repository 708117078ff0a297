/*
 * Carries the details of one tap on the order list so that a receiver can act on it. It holds the
 * position, the tapped view, the row's holder and its order, and the kind of event. The action
 * text is added afterwards through setAction.
 */
package com.teldevik.merchantapplication.order.models;

import android.view.View;

import com.teldevik.merchantapplication.constants.Constants;
import com.teldevik.merchantapplication.order.adapter.OrderAdapter;

/**
 * Posted by OrderAdapter when a row (BOTTOM_BAR) or one of its action buttons (BUTTON) is tapped.
 */
public class OrderPostItem {
    /**
     * Public, so receivers read the event kind directly, while the other fields go through
     * getters.
     */
    public Constants.EventState eventState;
    private int position;
    private View view;
    private OrderAdapter.ViewHolder orderViewHolder;
    private Order order;
    /**
     * The constructor does not set this, so it stays null until setAction is called.
     */
    private String action;

    public OrderPostItem(int position, View view, OrderAdapter.ViewHolder orderViewHolder, Order order,
                         Constants.EventState eventState) {
        this.position = position;
        this.view = view;
        this.orderViewHolder = orderViewHolder;
        this.order = order;
        this.eventState = eventState;
    }

    public View getView() {
        return view;
    }

    public OrderAdapter.ViewHolder getOrderViewHolder() {
        return orderViewHolder;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
