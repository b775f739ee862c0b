// Stand-in for Firebase Analytics: each logged event (name and parameters) is kept in EVENTS, in
// the order logged, and printed; nothing is sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {
    /** One logged event. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            if (params == null) return name;
            StringBuilder sb = new StringBuilder(name).append(" {");
            for (String key : params.keySet()) sb.append(' ').append(key).append('=').append(params.get(key));
            return sb.append(" }").toString();
        }
    }

    /** Every event logged in this process, oldest first. */
    public static final List<Event> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Event event = new Event(name, params == null ? null : new Bundle(params));
        EVENTS.add(event);
        System.out.println("[analytics] event " + event);
    }
}
