/*
 * Hosts the login screen. On creation it stops the app's notification sound, sets the layout and
 * the blue-grey status bar colour, cancels the notification with id 304, and puts a new
 * LoginActivityFragment into main_frame.
 */
package com.teldevik.merchantapplication.login;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.teldevik.merchantapplication.MyApplication;
import com.teldevik.merchantapplication.R;
import com.teldevik.merchantapplication.login.fragments.LoginActivityFragment;
import com.teldevik.merchantapplication.utils.Utils;

public class LoginActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication myApplication = (MyApplication) getApplicationContext();
        myApplication.stopNotificationSound();
        setContentView(R.layout.activity_login);
        Utils.setStatusBarColor(this, getResources().getColor(R.color.md_blue_grey_500));
        // Cancelling only affects a notification posted under this same id and the same app.
        Utils.cancelNotification(getApplication(), 304);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_frame, new LoginActivityFragment()).commit();
    }
}
