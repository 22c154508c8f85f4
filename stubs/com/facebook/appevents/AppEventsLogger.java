// Stand-in for the Facebook SDK's event logger (com.facebook.appevents.AppEventsLogger), which would
// talk to outside servers: records every logged event and every app activation/deactivation in
// static lists; nothing is sent anywhere.
package com.facebook.appevents;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppEventsLogger {

    /** Names of the events logged through {@link #logEvent(String)}, oldest first. */
    public static final List<String> loggedEvents = new CopyOnWriteArrayList<String>();
    /** "activate:&lt;appId&gt;" and "deactivate:&lt;appId&gt;" for each app (de)activation, oldest first. */
    public static final List<String> appEvents = new CopyOnWriteArrayList<String>();

    private AppEventsLogger() {
    }

    /** A new logger for the context. */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /** Records that the app became active. */
    public static void activateApp(Context context, String applicationId) {
        appEvents.add("activate:" + applicationId);
    }

    /** Records that the app went to the background. */
    public static void deactivateApp(Context context, String applicationId) {
        appEvents.add("deactivate:" + applicationId);
    }

    /** Records an event by name. */
    public void logEvent(String eventName) {
        loggedEvents.add(eventName);
    }
}
