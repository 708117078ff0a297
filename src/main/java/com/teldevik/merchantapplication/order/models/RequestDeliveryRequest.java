/*
 * Request body that Gson serializes for OrderService.requestDelivery. It combines manual customer
 * details, order details and a logistic service name under camelCase JSON keys.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestDeliveryRequest {

    @SerializedName("customerDetails")
    @Expose
    private ManualCustomerDetails customerDetails;
    @SerializedName("orderDetails")
    @Expose
    private OrderDetails orderDetails;
    /**
     * Sent as a free-form string; nothing here checks it against a set of allowed services.
     */
    @SerializedName("logisticService")
    @Expose
    private String logisticService;
    public String getLogisticService() {
        return logisticService;
    }

    public void setLogisticService(String logisticService) {
        this.logisticService = logisticService;
    }

    public ManualCustomerDetails getCustomerDetails() {
        return customerDetails;
    }

    public void setCustomerDetails(ManualCustomerDetails customerDetails) {
        this.customerDetails = customerDetails;
    }

    public OrderDetails getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(OrderDetails orderDetails) {
        this.orderDetails = orderDetails;
    }

}
