package com.amazonaws.mobile.client;

/**
 * Stand-in for the AWS mobile client's result callback.
 */
public interface Callback<R> {
    void onResult(R result);

    void onError(Exception e);
}
