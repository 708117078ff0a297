package com.amazonaws.mobile.client;

/**
 * Stand-in for the AWS mobile client's sign-in state; nothing signs in here.
 */
public class UserStateDetails {
}
