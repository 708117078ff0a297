package com.teldevik.merchantapplication;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens that set their own toolbar as the action bar.
 */
public class BaseActivity extends AppCompatActivity {
}
