/*
 * Counts the app's started activities and lazily builds a single analytics tracker. onCreate
 * registers the application for activity lifecycle callbacks, so every start and stop of an
 * activity moves a counter up or down. The static isAppRunning flag follows that counter and is
 * true while the counter is above zero. getDefaultTracker builds the tracker on its first call and
 * returns that same tracker afterwards.
 */
package com.teldevik.merchantapplication;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.teldevik.merchantapplication.utils.Utils;

/**
 * The application: knows whether any screen of the app is started, and holds the analytics
 * tracker.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * True while at least one screen of the app is started.
     */
    public static boolean isAppRunning = false;

    private static final String TRACKING_ID = "UA-00000000-1";

    private int startedActivities = 0;
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * Synchronized so that two threads calling at once cannot each build a tracker; the first call
     * stores its tracker in mTracker and later calls reuse it.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return mTracker;
    }

    public void stopNotificationSound() {
        Utils.stopSound(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        isAppRunning = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        // Counting, rather than clearing the flag on every stop, keeps it true when a screen stops
        // after the next screen has already started, as happens when moving between screens.
        isAppRunning = startedActivities > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
