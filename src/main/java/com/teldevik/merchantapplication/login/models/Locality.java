/*
 * Holds a locality as three strings: its name, its own id and the id of the location it belongs
 * to, each bound by Gson to the JSON key of the same name. The accessors only read and write the
 * fields; no value is checked or trimmed.
 */
package com.teldevik.merchantapplication.login.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Locality {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("localityId")
    @Expose
    private String localityId;
    /**
     * Links the locality to a location by id only; no reference to a location object is kept.
     */
    @SerializedName("locationId")
    @Expose
    private String locationId;

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @param name
     *     The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 
     * @return
     *     The localityId
     */
    public String getLocalityId() {
        return localityId;
    }

    /**
     * 
     * @param localityId
     *     The localityId
     */
    public void setLocalityId(String localityId) {
        this.localityId = localityId;
    }

    /**
     * 
     * @return
     *     The locationId
     */
    public String getLocationId() {
        return locationId;
    }

    /**
     * 
     * @param locationId
     *     The locationId
     */
    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

}
