/*
 * Registers two high-importance notification channels and builds and posts notifications through
 * the system NotificationManager. Constructing the helper creates both channels at once, so it
 * needs Android O or later. The manager is fetched lazily and cached. getChannelOneNotification
 * builds notifications aimed at the first channel, and notify posts any builder under a
 * caller-chosen ID.
 */
package com.teldevik.merchantapplication.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.teldevik.merchantapplication.R;

public class NotificationHelper extends ContextWrapper {
    /**
     * Both channels share the same visible name, so the system settings screen lists two entries
     * called Notification, told apart only by these IDs.
     */
    public static final String CHANNEL_ONE_ID = "com.teldevik.merge.NetworkError";
    public static final String CHANNEL_ONE_NAME = "Notification";
    public static final String CHANNEL_TWO_ID = "com.teldevik.merge.MainActivity";
    public static final String CHANNEL_TWO_NAME = "Notification";

    private NotificationManager notifManager;

    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotificationHelper(Context base) {
        super(base);
        createChannels();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannels() {

        // create android channel
        // Android fixes a channel's importance, sound and lights once it exists. Changing them
        // here does not affect devices where this ID is already registered.
        NotificationChannel androidChannel = new NotificationChannel(CHANNEL_ONE_ID,
                CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);

        // Sets whether notifications posted to this channel should display notification lights
        androidChannel.enableLights(true);
        // Sets the notification light color for notifications posted to this channel

        androidChannel.setLightColor(Color.RED);
        // Sets whether notifications posted to this channel show a badge
        androidChannel.setShowBadge(true);
        // Points at a raw resource named siren inside this app's own package, so the first channel
        // plays that sound instead of the default.
        Uri uri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/siren");
        // USAGE_NOTIFICATION makes the system treat the sound as a notification, so it plays at
        // notification volume.
        androidChannel.setSound(uri,new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());

        // Public visibility lets the full notification content show on a locked screen.
        androidChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        getManager().createNotificationChannel(androidChannel);

        // The second channel sets only its importance; lights, badge and sound keep their
        // defaults.
        NotificationChannel androidChannelTwo = new NotificationChannel(CHANNEL_TWO_ID,
                CHANNEL_TWO_NAME, NotificationManager.IMPORTANCE_HIGH);

        getManager().createNotificationChannel(androidChannelTwo);
    }

    /**
     * Fetched on first use and reused afterwards, so every channel and notify call goes through
     * the same manager.
     */
    private NotificationManager getManager() {
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notifManager;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getChannelOneNotification(String title, String body) {
        // Auto-cancel removes the notification once the user taps it.
        return new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true);

    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void notify(int id, Notification.Builder notification) {
        // Posting again with an id already in use replaces that notification instead of adding a
        // new one.
        getManager().notify(id, notification.build());
    }
}
