/*
 * Reads JSON strings held by SharedPrefUtils and decodes them with Gson into riders, locations and
 * country codes. Each method decodes entries one at a time, printing and skipping any entry that
 * fails to parse or lacks the fields it reads. Location lookups by ID go through a static map
 * shared by all instances, so a location found once is served from memory afterwards.
 */
package com.teldevik.merchantapplication.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.teldevik.merchantapplication.login.models.Location;
import com.teldevik.merchantapplication.login.models.SelfRider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SharedPrefHelper {
    private Context context;
    private SharedPrefUtils sharedPrefUtils;
    private Gson gson = new Gson();
    /**
     * Static and never cleared here, so a cached location outlives any later change to the stored
     * preferences.
     */
    public static HashMap<String,Location> _locationIDCache = new HashMap<>();

    public SharedPrefHelper(Context context){
        this.context = context;
        sharedPrefUtils = new SharedPrefUtils(context);
    }

    public List<String> getSelfRiders(String locationId){
        List<String> selfRiders = new ArrayList<>();
        List<String> sharedPrefRiders = sharedPrefUtils.getSelfRiders();
        if(sharedPrefRiders != null){
            for(String rider : sharedPrefRiders){
                try {
                    SelfRider selfRider = gson.fromJson(rider, SelfRider.class);
                    // IDs match case-insensitively, and every stored entry for the same location
                    // adds its riders, so duplicates can appear in the result.
                    if(selfRider.getLocationId().equalsIgnoreCase(locationId)){
                        selfRiders.addAll(selfRider.getRiders());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        return selfRiders;
    }

    public Location getLocationById(String locationId){

        // The cache is keyed by the exact ID passed in. An ID with different letter case misses it
        // but is still found by the scan below, and an ID with no match is rescanned on every
        // call.
        if(_locationIDCache.containsKey(locationId)) {
            return _locationIDCache.get(locationId);
        }



        List<String> locations = sharedPrefUtils.getCloudsiteLocations();
        for(String str : locations){
            try{
                Location location = gson.fromJson(str, Location.class);
                // The first matching stored location wins, and later duplicates are never read.
                if(location.getLocationId().equalsIgnoreCase(locationId)){
                    _locationIDCache.put(locationId,location);
                    return location;
                }
            }catch (Exception exception){
                exception.printStackTrace();
            }
        }
        return null;
    }


    public List<String> getCountryCodeList(){
        List<String> countryCodes = new ArrayList<>();
        List<String> locations = sharedPrefUtils.getCloudsiteLocations();
        for(String str: locations){
            try{
                Location location = gson.fromJson(str, Location.class);
                // Keeps first-seen order and drops repeated country codes with a linear contains
                // check.
                if(!countryCodes.contains(location.getRegion().getCountryCode())){
                    countryCodes.add(location.getRegion().getCountryCode());
                }
            }catch (Exception exception){
                exception.printStackTrace();
            }
        }
        return countryCodes;
    }

}
