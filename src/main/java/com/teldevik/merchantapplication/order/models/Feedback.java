/*
 * Carries one star rating decoded from the "ratingStar" JSON key; as a primitive int it reads 0
 * when the key is absent or null.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Feedback implements Serializable {
    @SerializedName("ratingStar")
    @Expose
    private int ratingStar;

    public int getRatingStar() {
        return ratingStar;
    }

    public void setRatingStar(int ratingStar) {
        this.ratingStar = ratingStar;
    }
}
