package com.teldevik.merchantapplication.events;

/**
 * Posted when the main screen is to show a message as a toast.
 */
public class ToastEvent {
    private String message;

    public ToastEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
