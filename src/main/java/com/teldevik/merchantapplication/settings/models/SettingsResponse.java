package com.teldevik.merchantapplication.settings.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson-mapped settings of the locations per partner, and whether this account may change them.
 */
public class SettingsResponse {
    @SerializedName("canUpdatePermission")
    @Expose
    private boolean canUpdatePermission;
    @SerializedName("status")
    @Expose
    private List<Status> status;

    public boolean isCanUpdatePermission() {
        return canUpdatePermission;
    }

    public List<Status> getStatus() {
        return status;
    }

    public void setStatus(List<Status> status) {
        this.status = status;
    }
}
