/*
 * Settings screen showing the user's identification code, the app version, and switches for call
 * and internet notifications, all backed by SharedPrefUtils. Each switch writes its preference as
 * soon as it changes. The missed-calls switch can only be used while IVR notifications are on.
 * Sections for features that are disabled in preferences are hidden once in onCreate. Rows open
 * the location settings or the printer configuration, and logout, whether tapped or received as a
 * LogoutEvent while the activity is started, restarts through Utils.restartActivity.
 */
package com.teldevik.merchantapplication.settings;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldevik.merchantapplication.BaseActivity;
import com.teldevik.merchantapplication.R;
import com.teldevik.merchantapplication.printerconfig.PrinterConfigActivity;
import com.teldevik.merchantapplication.events.LogoutEvent;
import com.teldevik.merchantapplication.utils.SharedPrefUtils;
import com.teldevik.merchantapplication.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingsActivity extends BaseActivity {

    @Bind(R.id.ivr_notification_switch)
    Switch ivrNotificationSwitch;
    @Bind(R.id.layout_ivr)
    RelativeLayout layoutIvr;
    @Bind(R.id.ivr_missed_calls_switch)
    Switch ivrMissedCallsSwitch;
    SharedPrefUtils sharedPrefUtils;
    @Bind(R.id.text_username)
    TextView textUserName;
    @Bind(R.id.text_version)
    TextView textVersion;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.reports_switch)
    Switch reportsSwitch;
    @Bind(R.id.notification_notification_switch)
    Switch internetNotificationSwitch;
    @Bind(R.id.location_layout)
    RelativeLayout locationLayout;
    @Bind(R.id.log_out_layout)
    LinearLayout logOutLayout;
    @Bind(R.id.reports_edit)
    TextView EditButton;
    @Bind(R.id.reports_send_to_value)
    TextView sendToEmail;
    EventBus eventBus;

    /**
     * On Lollipop and later, locationLayout is passed as a shared element under its transition
     * name, which pairs with finishAfterTransition in LocationSettingActivity. Both branches open
     * the same activity.
     */
    @SuppressLint("NewApi")
    @OnClick(R.id.location_layout)
    public void onLocationClicked() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions
                    .makeSceneTransitionAnimation(this, locationLayout, locationLayout.getTransitionName());
            intent = new Intent(this, LocationSettingActivity.class);
            startActivity(intent, options.toBundle());
        } else {
            intent = new Intent(this, LocationSettingActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.log_out_layout)
    public void onLogout() {
        Utils.restartActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initAndroidLogger();
        // The toolbar is looked up directly so the action bar can be set before ButterKnife.bind.
        // The bind must still run before any of the switches below are touched.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        sharedPrefUtils = new SharedPrefUtils(
                this
        );
        // The saved states are applied before the listeners are attached, so loading them does not
        // write them back to preferences.
        ivrMissedCallsSwitch.setChecked(sharedPrefUtils.isOnlyMissedCalls());
        ivrNotificationSwitch.setChecked(sharedPrefUtils.isIvrNotification());
        internetNotificationSwitch.setChecked(sharedPrefUtils.isInternetNotificationEnabled());
        // Turning IVR off unchecks missed calls, and that switch's own listener then stores false.
        // Turning IVR back on only re-enables the switch. Example: IVR and missed calls are both
        // on; turning IVR off stores both as false, and after IVR is turned on again, missed calls
        // stays false until the user checks it.
        ivrNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPrefUtils.setIvrNotifications(isChecked);
                if (!isChecked) {
                    ivrMissedCallsSwitch.setChecked(false);
                    ivrMissedCallsSwitch.setEnabled(false);

                } else {
                    ivrMissedCallsSwitch.setEnabled(true);
                }
            }
        });
        ivrMissedCallsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPrefUtils.setOnlyMissedCalls(isChecked);
            }
        });
        internetNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sharedPrefUtils.setInternetNotification(isChecked);
            }
        });

        // The listener only reacts to later changes, so the enabled state for the loaded IVR value
        // is set here once.
        if (ivrNotificationSwitch.isChecked()) {
            ivrMissedCallsSwitch.setEnabled(true);
        } else {
            ivrMissedCallsSwitch.setEnabled(false);
        }
        handlePermissions();
        findViewById(R.id.printer_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingsActivity.this, PrinterConfigActivity.class));
            }
        });
        textUserName.setText(sharedPrefUtils.getIdentificationCode());
        // The version name is shown as "V" followed by the package's versionName. A
        // NameNotFoundException is only printed and leaves the layout's default text.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            textVersion.setText("V" + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only hides sections and never shows them again; onCreate calls it once with the preferences
     * as they were at that time.
     */
    public void handlePermissions() {

        if (!sharedPrefUtils.isLocationEnable()) {
            locationLayout.setVisibility(View.GONE);
        }
        if (!sharedPrefUtils.isCallsEnable()){
            layoutIvr.setVisibility(View.GONE);
        }

    }

    private void backPressed()
    {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Subscribe
    public void onEvent(LogoutEvent logoutEvent) {
        Utils.restartActivity(this);
    }

    private void initAndroidLogger() {

    }
}
