package com.teldevik.merchantapplication.api;

import com.teldevik.merchantapplication.order.models.PrintData;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * The receipt printer on the local network.
 */
public interface PrinterApi {

    @POST("/print")
    void printReceipt(@Body PrintData printData, Callback<Object> callback);
}
