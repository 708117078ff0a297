/*
 * Holds the JSON body for a print call. Gson writes each field under its serialized key, and
 * @Expose marks all four fields for a Gson instance that honours that annotation.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of PrinterApi.printReceipt: the order to print with the stored printer settings.
 */
public class PrintData {
    /**
     * By default Gson leaves out null fields, so an unset printerId or order is missing from the
     * body.
     */
    @SerializedName("printerId")
    @Expose
    private String printerId;
    @SerializedName("paperWidth")
    @Expose
    private int paperWidth;
    /**
     * It has a setter but no getter; Gson reads the field by reflection, so the value is still
     * sent.
     */
    @SerializedName("shouldPaperCut")
    @Expose
    private boolean shouldPaperCut;
    @SerializedName("order")
    @Expose
    private Order order;

    public String getPrinterId() {
        return printerId;
    }

    public void setPrinterId(String printerId) {
        this.printerId = printerId;
    }

    public int getPaperWidth() {
        return paperWidth;
    }

    public void setPaperWidth(int paperWidth) {
        this.paperWidth = paperWidth;
    }

    public void setShouldPaperCut(boolean shouldPaperCut) {
        this.shouldPaperCut = shouldPaperCut;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }
}
