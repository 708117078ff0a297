/*
 * Holds one location's name, id and partner statuses as LocationSettingsAdapter uses them. The
 * status list is stored in the field partners but is read and written through getStatus and
 * setStatus.
 */
package com.teldevik.merchantapplication.settings.models;

import java.util.List;

public class LocationSettingModel {

    String locationName;
    String locationid;

    public String getLocationName() {
        return locationName;
    }

    public String getLocationid() {
        return locationid;
    }

    public void setLocationid(String locationid) {
        this.locationid = locationid;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    List<Partners> partners;

    public List<Partners> getStatus() {
        return partners;
    }

    public void setStatus(List<Partners> partners) {
        this.partners = partners;
    }
}
