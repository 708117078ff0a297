/*
 * Wraps a Retrofit settings API so callers can fetch and update settings asynchronously, with
 * results arriving only through the supplied callback. The API proxy is built once in the
 * constructor from the given context. If that context is null, no proxy exists and both calls
 * return immediately without ever invoking the callback.
 */
package com.teldevik.merchantapplication.settings.services;

import android.content.Context;

import com.teldevik.merchantapplication.api.SettingsApi;
import com.teldevik.merchantapplication.generators.ServiceGenerator;
import com.teldevik.merchantapplication.settings.models.SettingsResponse;
import com.teldevik.merchantapplication.settings.models.UpdateSettingsRequest;
import com.teldevik.merchantapplication.settings.models.UpdateSettingsResponse;

import retrofit.Callback;

public class SettingsService {

    private Context context;
    private SettingsApi settingsApi;

    public SettingsService(Context context){
        if(context != null){
            settingsApi = ServiceGenerator.createService(SettingsApi.class, context);
        }
        this.context = context;
    }

    public void getSettings(Callback<SettingsResponse> callback){
        if(settingsApi != null) {
            settingsApi.getSettings(callback);
        }
    }

    public void updateSettings(UpdateSettingsRequest updateSettingsRequest, Callback<UpdateSettingsResponse> callback){
        if(settingsApi != null){
            settingsApi.updateSettings(updateSettingsRequest, callback);
        }
    }

}
