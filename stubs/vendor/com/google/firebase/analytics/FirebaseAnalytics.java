// Stand-in for Firebase Analytics' com.google.firebase.analytics.FirebaseAnalytics: nothing is sent
// anywhere, it records and logs every event (EVENTS) so tests can read what the app reported.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    /** One logEvent call: the event name and a copy of its parameters. */
    public static class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            return name + " " + params;
        }
    }

    /** Every event handed to logEvent, in order. */
    public static final List<LoggedEvent> EVENTS = Collections.synchronizedList(new ArrayList<LoggedEvent>());

    private static volatile FirebaseAnalytics instance;

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) {
                    instance = new FirebaseAnalytics();
                }
            }
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        EVENTS.add(new LoggedEvent(name, copy));
        Log.d("FirebaseAnalytics", "logEvent " + name + " " + copy);
    }

    public static class Event {
        public static final String LOGIN = "login";
        public static final String PURCHASE = "purchase";
        public static final String SIGN_UP = "sign_up";
    }

    public static class Param {
        public static final String AFFILIATION = "affiliation";
        public static final String CURRENCY = "currency";
        public static final String ITEM_ID = "item_id";
        public static final String METHOD = "method";
        public static final String TRANSACTION_ID = "transaction_id";
        public static final String VALUE = "value";
    }
}
