/*
 * Process-wide singleton that fetches location settings through SettingsService and reports every
 * outcome as an EventBus post. getSettings and updateSettings first check connectivity and post an
 * ErrorTypes of type 1 when offline; otherwise the Retrofit callbacks take over. A successful
 * fetch stores the update-permission flag in SharedPrefUtils, regroups the response into
 * settingMap keyed by location id, and posts the response. A successful update triggers a new
 * fetch, so subscribers see the change through that same path. A 401 posts a LogoutEvent, and any
 * other failure posts ErrorTypes type 10 for a fetch or 11 for an update.
 */
package com.teldevik.merchantapplication.settings.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.teldevik.merchantapplication.constants.ErrorTypes;
import com.teldevik.merchantapplication.events.LogoutEvent;
import com.teldevik.merchantapplication.settings.models.Partners;
import com.teldevik.merchantapplication.settings.models.SettingsLocation;
import com.teldevik.merchantapplication.settings.models.SettingsResponse;
import com.teldevik.merchantapplication.settings.models.Status;
import com.teldevik.merchantapplication.settings.models.UpdateSettingsRequest;
import com.teldevik.merchantapplication.settings.models.UpdateSettingsResponse;
import com.teldevik.merchantapplication.settings.services.SettingsService;
import com.teldevik.merchantapplication.utils.SharedPrefUtils;
import com.teldevik.merchantapplication.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingsManager {

    private SettingsService settingsService;
    /**
     * Created on the first getInstance call and kept for the process, so only the first caller's
     * context is kept and later ones are ignored.
     */
    private static SettingsManager _instance;
    private Context context;
    /**
     * Maps a location id, as text, to the partner statuses at that location. It is rebuilt on each
     * successful fetch.
     */
    private HashMap<String,List<Partners>> settingMap;

    public static SettingsManager getInstance(Context context){
        if (_instance == null){
            _instance = new SettingsManager(context);
        }
        return _instance;
    }

    private SettingsManager(Context context){
        settingsService = new SettingsService(context);
        this.context = context;
        settingMap = new HashMap<>();
    }

    /**
     * Returns at once, and the result arrives only as an EventBus post from a callback.
     */
    public void getSettings(){
        if (!Utils.isConnectedToInternet(context)) {
            ErrorTypes errorTypes = new ErrorTypes();
            errorTypes.setType(1);
            EventBus.getDefault().post(errorTypes);
            return;
        }
        settingsService.getSettings(settingsResponseCallback);
    }

    public void updateSettings(UpdateSettingsRequest updateSettingsRequest){
        if (!Utils.isConnectedToInternet(context)) {
            ErrorTypes errorTypes = new ErrorTypes();
            errorTypes.setType(1);
            EventBus.getDefault().post(errorTypes);
            return;
        }
        settingsService.updateSettings(updateSettingsRequest,updateSettingsResponseCallback);
    }

    private Callback<SettingsResponse> settingsResponseCallback = new Callback<SettingsResponse>() {
        @Override
        public void success(SettingsResponse settingsResponse, Response response) {
            SharedPrefUtils sharedPrefUtils = new SharedPrefUtils(context);
            // A null body leaves the stored permission unchanged, and createMap is still called
            // with null.
            if (settingsResponse != null) {
                sharedPrefUtils.setKeyUpdatePermission(settingsResponse.isCanUpdatePermission());
            }
            createMap(settingsResponse);
            // The log call is wrapped so a serialization or logging error cannot escape the
            // callback. createMap has already posted the response by this point.
            try {
                Utils.logEvent(context,"Setting Success",new Gson().toJson(settingsResponse));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            try {
                Utils.logEvent(context,"Setting Failure",new Gson().toJson(error.getBody()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any failure without an HTTP response falls to the same type 10 error as a non-401
            // status.
            if (error!=null && error.getResponse()!=null) {
                if (error.getResponse().getStatus() == 401){
                    EventBus.getDefault().post(new LogoutEvent());
                }else {
                    ErrorTypes errorTypes = new ErrorTypes();
                    errorTypes.setError(error);
                    errorTypes.setType(10);
                    EventBus.getDefault().post(errorTypes);
                }
            }else {
                ErrorTypes errorTypes = new ErrorTypes();
                errorTypes.setError(error);
                errorTypes.setType(10);
                EventBus.getDefault().post(errorTypes);
            }
        }
    };

    private Callback<UpdateSettingsResponse> updateSettingsResponseCallback = new Callback<UpdateSettingsResponse>() {
        @Override
        public void success(UpdateSettingsResponse upDateSettingsResponse, Response response) {
            // Refetching instead of applying the change locally means settingMap and the listeners
            // show what the server now holds.
            getSettings();
            try {
                Utils.logEvent(context,"Update Setting success",new Gson().toJson(upDateSettingsResponse));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void failure(RetrofitError error) {
            try {
                Utils.logEvent(context,"Update Setting Failure",new Gson().toJson(error.getBody()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (error!=null && error.getResponse()!=null) {
                if (error.getResponse().getStatus() == 401){
                    EventBus.getDefault().post(new LogoutEvent());
                }else {
                    ErrorTypes errorTypes = new ErrorTypes();
                    errorTypes.setError(error);
                    errorTypes.setType(11);
                    EventBus.getDefault().post(errorTypes);
                }
            }else {
                ErrorTypes errorTypes = new ErrorTypes();
                errorTypes.setError(error);
                errorTypes.setType(11);
                EventBus.getDefault().post(errorTypes);
            }
        }
    };

     /**
      * Inverts the response from status to locations into location to statuses. For example,
      * status A at location 5 (active) and status B at locations 5 (inactive) and 7 (active) give
      * {"5": [A active, B inactive], "7": [B active]}. Order within each list follows the order of
      * statuses in the response. The map is cleared first so locations no longer returned do not
      * linger. A null response leaves the old map as it was but is still posted.
      */
     public void createMap(SettingsResponse settingsResponse){

         if (settingsResponse!=null) {
             settingMap.clear();
             for (Status status : settingsResponse.getStatus()){
                 for (SettingsLocation settingsLocation: status.getLocations()){
                     List<Partners> statuses = settingMap.get(String.valueOf(settingsLocation.getLocationId()));
                     if (statuses==null){
                         statuses = new ArrayList<>();
                     }
                     Partners statusSetting = new Partners();
                     statusSetting.setIdentifier(status.getIdentifier());
                     statusSetting.setSourceId(status.getSourceId());
                     statusSetting.setActive(settingsLocation.isActive());
                     statuses.add(statusSetting);
                     // The put matters only for a newly created list; for an existing one it
                     // stores the same list again.
                     settingMap.put(String.valueOf(settingsLocation.getLocationId()),statuses);
                 }

             }

         }
         EventBus.getDefault().post(settingsResponse);
     }

    /**
     * Returns the live map, not a copy, so a holder sees it cleared and refilled by the next
     * fetch.
     */
    public HashMap<String,List<Partners>> getSettingMap(){
        return settingMap;
    }
}
