/*
 * Carries an API error together with the id of the entity whose request failed, so event bus
 * subscribers can tell which entity the error belongs to.
 */
package com.teldevik.merchantapplication.events;

import retrofit.RetrofitError;

/**
 * Event bus class to generate an event whenever
 * an api error occurs
 *
 */
public class ApiFailEvent {

    private String entityId;
    private RetrofitError error;

    public ApiFailEvent(String entityId, RetrofitError error) {
        this.entityId = entityId;
        this.error = error;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public RetrofitError getError() {
        return error;
    }

    public void setError(RetrofitError error) {
        this.error = error;
    }
}
