/*
 * Holds the realtime channel names that Gson reads from the configuration: a list of entity
 * channels, a list of entity-state channels and one login event name.
 */
package com.teldevik.merchantapplication.login.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Gson-mapped realtime channels of the account.
 */
public class ChannelsConfig {
    /**
     * Lists are returned as the same objects Gson built, so changes made by a caller show in this
     * object; entityStates has no setter.
     */
    @SerializedName("entities")
    @Expose
    private List<String> entities;
    @SerializedName("entityStates")
    @Expose
    private List<String> entityStates;
    @SerializedName("loginEvent")
    @Expose
    private String loginEvent;

    public List<String> getEntities() {
        return entities;
    }

    public void setEntities(List<String> entities) {
        this.entities = entities;
    }

    public List<String> getEntityStates() {
        return entityStates;
    }

    public String getLoginEvent() {
        return loginEvent;
    }

    public void setLoginEvent(String loginEvent) {
        this.loginEvent = loginEvent;
    }
}
