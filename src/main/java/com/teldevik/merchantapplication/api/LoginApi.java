/*
 * Retrofit calls for signing in and for fetching the account configuration; each call is
 * asynchronous and hands its Gson-mapped answer to the given callback.
 */
package com.teldevik.merchantapplication.api;

import com.teldevik.merchantapplication.login.models.ConfigurationResponse;
import com.teldevik.merchantapplication.login.models.LoginRequest;
import com.teldevik.merchantapplication.login.models.LoginResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

public interface LoginApi {

    @POST("/login")
    void login(@Body LoginRequest loginRequest, Callback<LoginResponse> callback);

    @GET("/configuration")
    void fetchConfiguration(Callback<ConfigurationResponse> callback);
}
