/*
 * Sends receipt data to a print server on the device's own loopback interface, port 8000, through
 * a Retrofit PrinterApi client built once in the constructor. With a null Context no client
 * exists, so printReceipt skips the request and never calls the callback.
 */
package com.teldevik.merchantapplication.order.services;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.teldevik.merchantapplication.api.PrinterApi;
import com.teldevik.merchantapplication.generators.ServiceGenerator;
import com.teldevik.merchantapplication.order.models.PrintData;

import retrofit.Callback;

public class PrinterService {

    private PrinterApi printerApi = null;

    private String BASE_URL = "http://127.0.0.1:8000";

    private Context context;

    public PrinterService(Context context) {
        this.context = context;
        if (context != null) {
            printerApi = ServiceGenerator.createService(BASE_URL, PrinterApi.class, context);
        }
    }

    public void printReceipt(PrintData printData, Callback<Object> callback) {

        Crashlytics.setString("api_name", "printReceipt");

        if (printerApi != null) {
            printerApi.printReceipt(printData, callback);
        }
    }
}
