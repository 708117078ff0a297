/*
 * Gson model grouping add-ons under a category id and name. It has no setters, and its fields
 * carry no @Expose, so a Gson set to include only exposed fields leaves them unset.
 */
package com.teldevik.merchantapplication.order.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AddonCategory implements Serializable {
    @SerializedName("category_id")
    String CategoryId;

    @SerializedName("category_name")
    String CategoryName;

    @SerializedName("addons")
    List<Addon> addons;

    public List<Addon> getAddons() {
        return addons;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }
}
