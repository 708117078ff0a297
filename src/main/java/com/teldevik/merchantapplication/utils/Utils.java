/*
 * Gathers static helpers for connectivity, error texts, dialogs, notifications, the keyboard,
 * input checks and date formatting. The one piece of shared state is the looping notification
 * MediaPlayer, guarded by the synchronized playSound and stopSound. handleLogout ties several
 * helpers together: it clears the stored tokens, stops the sound and SyncService, and then starts
 * LoginActivity. restartActivity builds on handleLogout.
 */
package com.teldevik.merchantapplication.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.teldevik.merchantapplication.R;
import com.teldevik.merchantapplication.constants.ErrorTypes;
import com.teldevik.merchantapplication.login.LoginActivity;
import com.teldevik.merchantapplication.services.SyncService;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit.mime.TypedByteArray;

/**
 * Helpers shared by the screens, managers and the sync service.
 */
public class Utils {

    private static final String TAG = "Merchant App";

    /**
     * The one notification sound; it loops until stopSound.
     */
    private static MediaPlayer mediaPlayer;

    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network; isConnected reports only that a link is up.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isNotEmptyString(String value) {
        // Null, empty and spaces-only strings all count as empty.
        return value != null && !value.trim().isEmpty();
    }

    /**
     * The server's "message" from the error body where there is one, else a text for the type.
     */
    public static String getErrorMessage(Context context, ErrorTypes errorTypes) {
        // Only a TypedByteArray body can be read back here. Its bytes are decoded with the
        // platform charset, and a body that is not JSON or lacks the key falls through to the type
        // text.
        if (errorTypes.getError() != null && errorTypes.getError().getResponse() != null
                && errorTypes.getError().getResponse().getBody() instanceof TypedByteArray) {
            try {
                String body = new String(((TypedByteArray) errorTypes.getError().getResponse().getBody()).getBytes());
                String message = new JSONObject(body).optString("message");
                if (isNotEmptyString(message)) {
                    return message;
                }
            } catch (Exception e) {
                // A parse failure is only logged, so the switch below still supplies a message.
                e.printStackTrace();
            }
        }
        // Type codes that have no case, such as 3, get the generic text.
        switch (errorTypes.getType()) {
            case 1:
                // This is the only text read from resources, so it follows the app's translations.
                return context.getString(R.string.no_internet);
            case 2:
                return "Unable to sign in. Please try again.";
            case 4:
                return "Unable to create the order.";
            case 5:
                return "Unable to boost the customer.";
            case 8:
                return "Unable to load the orders.";
            case 9:
                return "Unable to find the customer.";
            case 10:
                return "Unable to load the settings.";
            case 11:
                return "Unable to update the settings.";
            case 12:
                return "Unable to load the calls.";
            default:
                return "Some error occurred";
        }
    }

    /**
     * A forced update can't be dismissed; an optional one can be put off.
     */
    public static void showForceUpdate(final Activity activity, boolean cancelable) {
        // When not cancelable, back and outside taps do nothing and there is no Later button.
        // Update opens the market page for this app's own package.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Update available")
                .setMessage(cancelable ? "A new version of the app is available." : "Please update the app to continue.")
                .setCancelable(cancelable)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                });
        if (cancelable) {
            // A null listener still dismisses the dialog when tapped.
            builder.setNegativeButton("Later", null);
        }
        builder.show();
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Window.setStatusBarColor exists from API 21 on; older versions keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

    /**
     * Tapping the notification opens the given screen. On Android O and later it goes through
     * NotificationHelper's order channel.
     */
    public static void createNotification(Context context, String title, String text, int id, boolean autoCancel,
                                          Class<?> screen, Uri sound) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("type", "notification");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Using the notification id as the request code gives each id its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes the extras when the same id is posted again.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // On O and later the sound argument is not applied, because only the pre-O builder sets
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper notificationHelper = new NotificationHelper(context);
            notificationHelper.notify(id, new Notification.Builder(context, NotificationHelper.CHANNEL_TWO_ID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(autoCancel)
                    .setContentIntent(pendingIntent));
        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(id, new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setSound(sound)
                    .setAutoCancel(autoCancel)
                    .setContentIntent(pendingIntent)
                    .build());
        }
    }

    /**
     * Shown only while the internet notification setting is on.
     */
    public static void createInternetNotification(Context context, String title, String text, int id, boolean autoCancel) {
        // Checked before anything is built, so with the setting off nothing is posted and any
        // existing notification with this id stays in place.
        if (!new SharedPrefUtils(context).isInternetNotificationEnabled()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper notificationHelper = new NotificationHelper(context);
            // Neither branch sets a content intent, so tapping this notification does not open a
            // screen.
            notificationHelper.notify(id, notificationHelper.getChannelOneNotification(title, text).setAutoCancel(autoCancel));
        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(id, new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(autoCancel)
                    .build());
        }
    }

    public static void logEvent(Context context, String event, String message) {
        // Writes only to logcat at info level; the context is not used.
        Log.i(TAG, event + ": " + message);
    }

    public static Snackbar showSnackbar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.show();
        // Returned so that a caller can dismiss it or add an action.
        return snackbar;
    }

    public static void showLoading(ImageView imageView, Context context) {
        // Glide loads the loading drawable into the view, replacing what the view showed.
        Glide.with(context).load(R.drawable.load_img).into(imageView);
    }

    /**
     * Loops the notification sound until stopSound; a sound already playing is left alone.
     */
    public static synchronized void playSound(Context context) {
        // Because the method is synchronized, calls from several threads cannot start two players
        // at once.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            return;
        }
        // The application context keeps the player from holding on to a screen. create returns
        // null on failure, and the next check handles that.
        mediaPlayer = MediaPlayer.create(context.getApplicationContext(), R.raw.notification);
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
    }

    public static synchronized void stopSound(Context context) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // release frees the player, and nulling the field lets playSound build a fresh one;
            // calling stopSound with no player does nothing.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Clears the session, stops the sync service and brings the login screen back on a new task.
     */
    public static void handleLogout(Context context) {
        SharedPrefUtils sharedPrefUtils = new SharedPrefUtils(context);
        // Removes the three stored session keys; other stored preferences stay.
        sharedPrefUtils.remove(SharedPrefUtils.KEY_TOKEN);
        sharedPrefUtils.remove(SharedPrefUtils.KEY_TOKEN_TL);
        sharedPrefUtils.remove(SharedPrefUtils.KEY_SESSION_ID);
        stopSound(context);
        // stopService does nothing if SyncService is not running.
        context.stopService(new Intent(context, SyncService.class));
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is needed because the context may not be an Activity. CLEAR_TASK drops the
        // screens that were open, so back cannot return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void restartActivity(Activity activity) {
        // The application context is passed in, so the new-task flags in handleLogout are what
        // start the login screen; finish then removes this activity.
        handleLogout(activity.getApplicationContext());
        activity.finish();
    }

    public static void hideKeyboardForField(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window that holds the view; the view's window token selects
        // that window.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboardForField(Context context, EditText editText) {
        // Focus comes first, because showSoftInput acts on the view that has focus.
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Optional: an empty email passes.
     */
    public static boolean validateEmail(EditText editText) {
        String email = editText.getText().toString().trim();
        // The text is trimmed before the check, so surrounding spaces are accepted.
        return email.isEmpty() || Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Optional: an empty name passes; otherwise letters, spaces, dots and apostrophes.
     */
    public static boolean validateName(EditText editText) {
        String name = editText.getText().toString().trim();
        // \p{L} admits letters of any script. A hyphen fails, while text such as "x.y z'w" passes.
        return name.isEmpty() || name.matches("[\\p{L} .']+");
    }

    public static boolean validatePhone(EditText editText) {
        // Required, unlike email and name: after trimming it must be 7 to 15 ASCII digits with no
        // + or spaces. So "+12345678" fails and "1234567" passes.
        return editText.getText().toString().trim().matches("[0-9]{7,15}");
    }

    public static void call(String number, Activity activity) {
        // ACTION_DIAL only fills in the dialler, so no call permission is needed.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public static void showSuccessDialog(Activity activity, String message, String title) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * A state name made readable: DISPATCHED_BY_MERCHANT becomes "Dispatched By Merchant".
     */
    public static String createCurrentState(String state) {
        if (state == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // The text is lower-cased in English first, so only each word's first letter ends up
        // capitalised. Doubled or trailing underscores leave empty words that are skipped, so
        // "PICKED__UP_" becomes "Picked Up".
        for (String word : state.toLowerCase(Locale.ENGLISH).split("_")) {
            if (word.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return builder.toString();
    }

    /**
     * An order time in epoch seconds, as "17 Dec, 10:30 AM".
     */
    public static String getPreorderDate(String epochSeconds, Context context) {
        try {
            // Seconds are scaled to milliseconds, so "90" becomes 90000, and the result is printed
            // in the device's time zone. A null or non-numeric input is returned as it is.
            return new SimpleDateFormat("dd MMM, hh:mm a", Locale.ENGLISH).format(new Date(Long.parseLong(epochSeconds) * 1000));
        } catch (NumberFormatException e) {
            return epochSeconds;
        }
    }

    public static String getDisplayDate(Context context, long millis) {
        // The time is shown relative to now at minute granularity, such as "5 minutes ago"; the
        // context is not used.
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static String getPrettyDateWithTime(String date, Context context) {
        Date parsed = parseDate(date);
        // Unparsable input is returned unchanged, while getPrettyDate returns an empty string for
        // it.
        return parsed == null ? date : new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(parsed);
    }

    /**
     * The date alone, or nothing when there is no readable date.
     */
    public static String getPrettyDate(String date) {
        Date parsed = parseDate(date);
        return parsed == null ? "" : new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(parsed);
    }

    /**
     * Reads an ISO-8601 UTC time such as 2026-12-17T10:30:00Z; null when it is not one.
     */
    private static Date parseDate(String date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        // The text is read as UTC, while the formatters above print in the device's default zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // parse reads from the start and may ignore trailing text, so a Z or a fraction after
            // the seconds does not make it fail.
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
