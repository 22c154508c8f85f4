// Stand-in for the Facebook SDK's entry point (com.facebook.FacebookSdk), whose analytics would talk
// to outside servers: records that the SDK was initialised and with which application context;
// nothing is sent anywhere.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    /** The application context given to the last {@link #sdkInitialize(Context)} call, or null. */
    public static volatile Context applicationContext;

    private FacebookSdk() {
    }

    /** Initialises the SDK. */
    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
