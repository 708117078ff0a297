package com.teldevik.merchantapplication.api;

import retrofit.Callback;
import retrofit.http.GET;

/**
 * Health checks of the two servers the app needs.
 */
public interface HealthCheckApi {

    @GET("/health")
    void checkAMURLHealth(Callback<String> callback);

    @GET("/health")
    void checkBaseURLHealth(Callback<String> callback);
}
