/*
 * Holds three client settings that Gson reads from or writes to JSON: two string identifiers and a
 * delivery flag, each under the JSON key of the same name. Getters and setters only read and write
 * the fields, with no checks.
 */
package com.teldevik.merchantapplication.login.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientConfig
{
    @SerializedName("locationId")
    @Expose
    private String locationId;
    @SerializedName("cloudSiteId")
    @Expose
    private String cloudSiteId;
    /**
     * As a primitive, this flag reads false when the key is missing from the JSON, so
     * isEnableDelivery cannot tell an absent value from an explicit false.
     */
    @SerializedName("enableDelivery")
    @Expose
    private boolean enableDelivery;

    /**
     * @return The locationId
     */
    public String getLocationId()
    {
        return locationId;
    }

    /**
     * @param locationId The locationId
     */
    public void setLocationId(String locationId)
    {
        this.locationId = locationId;
    }

    /**
     * @return The cloudSiteId
     */
    public String getCloudSiteId()
    {
        return cloudSiteId;
    }

    /**
     * @param cloudSiteId The cloudSiteId
     */
    public void setCloudSiteId(String cloudSiteId)
    {
        this.cloudSiteId = cloudSiteId;
    }

    /**
     * @return The enableDelivery
     */
    public boolean isEnableDelivery()
    {
        return enableDelivery;
    }

    /**
     * @param enableDelivery The enableDelivery
     */
    public void setEnableDelivery(boolean enableDelivery)
    {
        this.enableDelivery = enableDelivery;
    }

}
