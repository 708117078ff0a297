/*
 * Carries the token and session id that Gson reads from the login answer; both have setters, so
 * either can be filled or replaced after parsing.
 */
package com.teldevik.merchantapplication.login.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped answer of LoginApi.login: the session token and session id.
 */
public class LoginResponse {
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("sessionId")
    @Expose
    private String sessionId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
