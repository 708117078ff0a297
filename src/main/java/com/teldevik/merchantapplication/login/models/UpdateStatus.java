package com.teldevik.merchantapplication.login.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped app update status: a forced update blocks the app, an available one is offered.
 */
public class UpdateStatus {
    @SerializedName("forceUpdate")
    @Expose
    private boolean forceUpdate;
    @SerializedName("updateAvailable")
    @Expose
    private boolean updateAvailable;

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }
}
