package com.teldevik.merchantapplication.events;

/**
 * Event bus class to generate an event whenever
 * an api is success
 *
 */
public class ApiSuccessEvent {

    public ApiSuccessEvent() {
    }
}
