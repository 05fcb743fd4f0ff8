// Stand-in for Firebase Analytics, which Maven Central does not serve: only the members that the
// app calls. It sends nothing anywhere; it keeps what it is given, for a look in tests.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseAnalytics {

    public static class Event {
        public static final String APP_OPEN = "app_open";
    }

    private static FirebaseAnalytics instance;

    private final Map<String, String> userProperties = new HashMap<>();

    private final List<String> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }

    /**
     * This stub drops the params, which Firebase logs with the event.
     */
    public void logEvent(String name, Bundle params) {
        events.add(name);
    }

    /** The names of the events logged, in order. */
    public List<String> getEvents() {
        return events;
    }
}
