/*
 * Wraps the outlet id strings sent under "iotOutletIds"; the field is typed as ArrayList, so the
 * setter needs one, and it stays null when the key is absent.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class IOTOrder implements Serializable {

    @SerializedName("iotOutletIds")
    @Expose
    private ArrayList<String> iotOutletIds;

    public ArrayList<String> getIotOutletIds() {
        return iotOutletIds;
    }

    public void setIotOutletIds(ArrayList<String> iotOutletIds) {
        this.iotOutletIds = iotOutletIds;
    }

}
