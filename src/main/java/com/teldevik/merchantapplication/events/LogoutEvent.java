package com.teldevik.merchantapplication.events;

/**
 * Event bus class to notify all activities when logged out from any activity
 *
 */

public class LogoutEvent {
}
