/*
 * Runs the login screen: a tap on the login button with both fields filled hides the button behind
 * a spinner, runs a server health check and, once it passes, asks LoginManager to log in. Results
 * come back as EventBus events rather than return values. A LoginResponse starts the configuration
 * fetch, and a ConfigurationResponse sets notification defaults and opens MainActivity. Error
 * events either restore the button or show an update prompt. The fragment registers with the
 * default bus in onAttach and unregisters in onDestroy, so events only reach it between those two
 * calls.
 */
package com.teldevik.merchantapplication.login.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.teldevik.merchantapplication.R;
import com.teldevik.merchantapplication.constants.ErrorTypes;
import com.teldevik.merchantapplication.health.HealthService;
import com.teldevik.merchantapplication.login.managers.LoginManager;
import com.teldevik.merchantapplication.login.models.ConfigurationResponse;
import com.teldevik.merchantapplication.login.models.LoginResponse;
import com.teldevik.merchantapplication.order.MainActivity;
import com.teldevik.merchantapplication.utils.SharedPrefUtils;
import com.teldevik.merchantapplication.utils.Utils;

import io.intercom.android.sdk.Intercom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivityFragment extends Fragment {
    EditText emailEditText;
    TextInputLayout emailWrapper;
    EditText passwordEditText;
    TextInputLayout passwordWrapper;
    Button loginButton;
    ProgressBar loginLoading;
    /**
     * Set in onAttach. onDestroy calls unregister on it, so it must have been assigned by then.
     */
    EventBus eventBus = null;
    /**
     * Holds the last alert built by showAlert, so a later call can dismiss it before showing a new
     * one.
     */
    public AlertDialog dialog;

    public LoginActivityFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_login, container, false);

        initAndroidLogger();
        initViews(rootView);

        return rootView;
    }

    private void initAndroidLogger() {
    }

    public void initViews(ViewGroup rootView) {
        loginButton = (Button) rootView.findViewById(R.id.login);
        loginLoading = (ProgressBar) rootView.findViewById(R.id.login_loading);

        emailWrapper = (TextInputLayout) rootView.findViewById(R.id.emailWrapper);
        passwordWrapper = (TextInputLayout) rootView.findViewById(R.id.passwordWrapper);
        // The edit texts come from their wrappers, not from ids. The click listener and login()
        // read these fields later.
        emailEditText = emailWrapper.getEditText();
        passwordEditText = passwordWrapper.getEditText();

        // Hides the Intercom launcher while the login screen is shown.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is checked without trimming, so a field holding only spaces counts as
                // filled.
                if (emailEditText.getText().toString().length() > 0 && passwordEditText.getText().toString().length() > 0) {
                    checkHealth();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.error_incomplete_information),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void login(){
        // Reads the field text at call time. The outcome arrives later through the onEvent
        // handlers, not as a return value.
        LoginManager.getInstance(getActivity()).login(emailEditText.getText().toString(), passwordEditText.getText().toString());
    }

    public void checkHealth(){
        // The button is swapped for the spinner until onFail, a type 1 or 2 error event, or
        // leaving the screen brings it back. This blocks a second tap while a request is in
        // flight.
        loginButton.setVisibility(View.GONE);
        loginLoading.setVisibility(View.VISIBLE);

        new HealthService(getContext(), new HealthService.HealthCallback() {
            @Override
            public void onReady() {
                login();
            }

            @Override
            public void onFail() {
                // The callback can arrive after the fragment has lost its activity. Without this
                // guard, getActivity() would be null below.
                if(getActivity() == null || getActivity().isFinishing()){
                    return;
                }
                // Dialog and view changes are posted to the main thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        showAlert();
                        loginButton.setVisibility(View.VISIBLE);
                        loginLoading.setVisibility(View.GONE);
                    }
                });
            }
        }).healthCheck();
    }

    public void showAlert(){
        // Dismissing the earlier dialog keeps repeated failures from stacking alerts.
        if(dialog != null){
            dialog.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Unable to connect to the server(s) ");
        builder.setMessage("The following domains are unreachable from your system \n1. http://mentor-service.example/health \n2. http://app-backend-service.example/health \nPlease try white-listing the application or try disabling the Firewall.");

        builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retry reruns the whole check, which hides the button and shows the spinner
                // again.
                checkHealth();
                dialog.dismiss();
            }
        });

        // Not cancelable, so only Retry can close the dialog.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The default bus delivers events to the @Subscribe methods below. Each login step's
        // result reaches this fragment this way.
        eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Subscribe
    public void onEvent(LoginResponse response) {
        // Second step of the sequence: a successful login triggers the configuration fetch.
        LoginManager.getInstance(getActivity()).fetchConfiguration();
    }

    @Subscribe
    public void onEvent(ConfigurationResponse response) {
        // These notification settings are reset to the same defaults on every successful login.
        SharedPrefUtils sharedPrefUtils = new SharedPrefUtils(getActivity());
        sharedPrefUtils.setIvrNotifications(true);
        sharedPrefUtils.setOnlyMissedCalls(false);
        sharedPrefUtils.setInternetNotification(true);

        Intent myIntent = new Intent(getActivity(), MainActivity.class);
        startActivity(myIntent);
        // Finishing the host activity keeps Back from returning to the login screen.
        getActivity().finish();
    }

    // Types: 2 = request failed, 13 = force update, 14 = update available, 1 = no internet
    @Subscribe
    public void onEvent(ErrorTypes errorMessage) {
        // Types 2 and 1 show a snackbar and restore the button. Types 13 and 14 only hand off to
        // Utils.showForceUpdate, with false for 13 and true for 14. Any other type is ignored and
        // leaves the spinner showing.
        if (errorMessage.getType() == 2) {
            String errorMsg = Utils.getErrorMessage(getActivity(), errorMessage);
            Snackbar.make(getActivity().findViewById(R.id.activity_contact_rl_container), errorMsg, Snackbar.LENGTH_SHORT).show();
            loginButton.setVisibility(View.VISIBLE);
            loginLoading.setVisibility(View.GONE);
        } else if (errorMessage.getType() == 13) {
            Utils.showForceUpdate(getActivity(), false);
        } else if (errorMessage.getType() == 14) {
            Utils.showForceUpdate(getActivity(), true);
        } else if (errorMessage.getType() == 1) {
            Snackbar.make(getActivity().findViewById(R.id.activity_contact_rl_container), getResources().getString(R.string.no_internet), Snackbar.LENGTH_SHORT).show();
            loginButton.setVisibility(View.VISIBLE);
            loginLoading.setVisibility(View.GONE);
        }
    }
}
