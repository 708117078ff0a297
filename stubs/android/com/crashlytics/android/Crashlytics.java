package com.crashlytics.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Crashlytics crash reporter, which is not served here: it keeps the keys that
 * the app sets, so that a crash report would carry them.
 */
public class Crashlytics {
    private static final Map<String, Object> keys = new HashMap<>();

    public static synchronized void setString(String key, String value) {
        keys.put(key, value);
    }

    public static synchronized void setBool(String key, boolean value) {
        keys.put(key, value);
    }
}
