package com.amazonaws.mobile.client;

import android.content.Context;

import com.amazonaws.auth.AWSCredentialsProvider;

/**
 * Stand-in for the AWS mobile client (a sign-in service that can't be had here): initialize
 * reports its state at once, on the calling thread.
 */
public class AWSMobileClient implements AWSCredentialsProvider {
    private static final AWSMobileClient instance = new AWSMobileClient();

    public static AWSMobileClient getInstance() {
        return instance;
    }

    public void initialize(Context context, Callback<UserStateDetails> callback) {
        callback.onResult(new UserStateDetails());
    }
}
