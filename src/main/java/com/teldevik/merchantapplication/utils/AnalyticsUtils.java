/*
 * Sends Google Analytics events through the application's shared default tracker. Each static
 * method casts the context's application context to MyApplication, fetches its tracker and sends
 * one event under a fixed category. Only order state changes also carry a label.
 */
package com.teldevik.merchantapplication.utils;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.teldevik.merchantapplication.MyApplication;
import com.teldevik.merchantapplication.order.models.Order;

public class AnalyticsUtils {

    public static void postOrderStateChangeEvent(Context context,Order order){

        // This cast throws ClassCastException if the running application class is not
        // MyApplication.
        MyApplication application = (MyApplication) context.getApplicationContext();
        Tracker mTracker = application.getDefaultTracker();

        // The order's current state becomes the action and its external ID the label, so events
        // can be grouped by state and traced to a single order.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("State Change")
                .setAction(order.getCurrentState())
                .setLabel(order.getExternalId())
                .build());
    }

    public static void postSearchEvent(Context context,String query){

        MyApplication application = (MyApplication) context.getApplicationContext();
        Tracker mTracker = application.getDefaultTracker();

        // The raw query text is sent as the action, with no label.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Search Query")
                .setAction(query)
                .build());
    }

    public static void postLogErrorEvent(Context context,String tag){

        MyApplication application = (MyApplication) context.getApplicationContext();
        Tracker mTracker = application.getDefaultTracker();

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Log Error")
                .setAction(tag)
                .build());
    }
}
