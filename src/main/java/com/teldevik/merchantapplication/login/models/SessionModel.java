/*
 * Pairs an identification code with a session id as two strings, each mapped by Gson to the JSON
 * key of the same name; the accessors only read and write them.
 */
package com.teldevik.merchantapplication.login.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SessionModel
{
    @SerializedName("identificationCode")
    @Expose
    private String identificationCode;
    /**
     * Starts null and stays null unless the JSON or setSessionId supplies a value; nothing here
     * generates or checks it.
     */
    @SerializedName("sessionId")
    @Expose
    private String sessionId;

    /**
     * 
     * @return
     *     The identificationCode
     */
    public String getIdentificationCode() {
        return identificationCode;
    }

    /**
     * 
     * @param identificationCode
     *     The identificationCode
     */
    public void setIdentificationCode(String identificationCode) {
        this.identificationCode = identificationCode;
    }

    /**
     * 
     * @return
     *     The sessionId
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 
     * @param sessionId
     *     The sessionId
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

}
