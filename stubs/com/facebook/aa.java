// Stand-in for the analytics SDK's entry point (com.facebook.aa): records that the SDK was
// initialised and with which application context; nothing is sent anywhere.
package com.facebook;

import android.content.Context;

public final class aa {

    /** The application context given to the last {@link #a(Context)} call, or null. */
    public static volatile Context applicationContext;

    private aa() {
    }

    /** Initialises the SDK. */
    public static void a(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
