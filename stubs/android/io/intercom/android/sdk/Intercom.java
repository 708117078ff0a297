package io.intercom.android.sdk;

import io.intercom.android.sdk.identity.Registration;

/**
 * Stand-in for the Intercom support-chat client (served only for AndroidX, and a remote service):
 * it keeps the registered user and records that the messenger was shown.
 */
public class Intercom {

    public enum Visibility {
        VISIBLE, GONE
    }

    private static final Intercom client = new Intercom();

    private Registration registration;
    private String userHash;
    private Visibility launcherVisibility = Visibility.VISIBLE;
    private int messengerShown = 0;

    public static Intercom client() {
        return client;
    }

    public void setLauncherVisibility(Visibility visibility) {
        launcherVisibility = visibility;
    }

    public void setUserHash(String userHash) {
        this.userHash = userHash;
    }

    public void registerIdentifiedUser(Registration registration) {
        this.registration = registration;
    }

    public void logout() {
        registration = null;
        userHash = null;
    }

    public void displayMessenger() {
        messengerShown++;
    }

    public Registration getRegistration() {
        return registration;
    }

    public int getMessengerShown() {
        return messengerShown;
    }
}
