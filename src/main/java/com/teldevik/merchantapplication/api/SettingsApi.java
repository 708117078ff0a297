/*
 * Retrofit calls that read and change the merchant's order-taking settings. getSettings fetches
 * the current state and updateSettings posts a change; each delivers its answer through its
 * callback.
 */
package com.teldevik.merchantapplication.api;

import com.teldevik.merchantapplication.settings.models.SettingsResponse;
import com.teldevik.merchantapplication.settings.models.UpdateSettingsRequest;
import com.teldevik.merchantapplication.settings.models.UpdateSettingsResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

/**
 * Whether each location, and each partner at a location, takes orders.
 */
public interface SettingsApi {

    @GET("/settings")
    void getSettings(Callback<SettingsResponse> callback);

    /**
     * The request body holds the change, and the response reports the outcome of the update.
     */
    @POST("/settings")
    void updateSettings(@Body UpdateSettingsRequest updateSettingsRequest, Callback<UpdateSettingsResponse> callback);
}
