/*
 * Carries the two credentials sent to log in, an identification code and a pass code, which Gson
 * writes under those JSON keys when the request body is built.
 */
package com.teldevik.merchantapplication.login.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginRequest {
    @SerializedName("identificationCode")
    @Expose
    private String identificationCode;
    /**
     * Stored as a plain String with no masking; if it is null, Gson leaves it out of the output
     * unless null serialization is turned on.
     */
    @SerializedName("passCode")
    @Expose
    private String passCode;

    /**
     * @return The identificationCode
     */
    public String getIdentificationCode() {
        return identificationCode;
    }

    /**
     * @param identificationCode The identificationCode
     */
    public void setIdentificationCode(String identificationCode) {
        this.identificationCode = identificationCode;
    }

    /**
     * @return The passCode
     */
    public String getPassCode() {
        return passCode;
    }

    /**
     * @param passCode The passCode
     */
    public void setPassCode(String passCode) {
        this.passCode = passCode;
    }

}
