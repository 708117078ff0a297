/*
 * Wraps the login API so callers can log in and fetch configuration through asynchronous Retrofit
 * callbacks. The constructor builds the API from a context once, and both methods forward to it.
 */
package com.teldevik.merchantapplication.login.services;

import android.content.Context;

import com.teldevik.merchantapplication.api.LoginApi;
import com.teldevik.merchantapplication.generators.ServiceGenerator;
import com.teldevik.merchantapplication.login.models.ConfigurationResponse;
import com.teldevik.merchantapplication.login.models.LoginRequest;
import com.teldevik.merchantapplication.login.models.LoginResponse;

import retrofit.Callback;

public class LoginService
{
    private LoginApi loginApi = null;

    public LoginService(Context context)
    {
        // With a null context the API stays null, and both methods then return without ever
        // calling the callback.
        if(context!=null)
        {
            loginApi = ServiceGenerator.createService(LoginApi.class,context);
        }
    }

    public void login(LoginRequest loginRequest, Callback<LoginResponse> callback)
    {
        if(loginApi!=null)
        {
            loginApi.login(loginRequest,callback);
        }
    }

    public void fetchConfiguration(Callback<ConfigurationResponse> callback)
    {
        if(loginApi!=null)
        {
            loginApi.fetchConfiguration(callback);
        }
    }
}
