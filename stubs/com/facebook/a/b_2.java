// Stand-in for the analytics SDK's event logger (com.facebook.a.b_2): records every logged event
// and every app activation/deactivation in static lists; nothing is sent anywhere.
package com.facebook.a;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class b_2 {

    /** Names of the events logged through {@link #a(String)}, oldest first. */
    public static final List<String> loggedEvents = new CopyOnWriteArrayList<String>();
    /** "activate:&lt;appId&gt;" and "deactivate:&lt;appId&gt;" for each app (de)activation, oldest first. */
    public static final List<String> appEvents = new CopyOnWriteArrayList<String>();

    private b_2() {
    }

    /** A new logger for the context. */
    public static b_2 c(Context context) {
        return new b_2();
    }

    /** Records that the app became active. */
    public static void a(Context context, String applicationId) {
        appEvents.add("activate:" + applicationId);
    }

    /** Records that the app went to the background. */
    public static void b(Context context, String applicationId) {
        appEvents.add("deactivate:" + applicationId);
    }

    /** Records an event by name. */
    public void a(String eventName) {
        loggedEvents.add(eventName);
    }
}
