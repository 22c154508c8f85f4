/*
 * Drives MainActivity from a fresh store through its start and then checks what the backend holds.
 * The first test lets the boot finish, then expects one user and an installation subscribed to a
 * channel containing user_android, and expects an uncaught exception to be mailed to support. The
 * second raises the required minimum version before starting, then expects the boot view to stay
 * with the update message and no user to be created.
 */
package com.grid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import backend.Backend;
import backend.Mail;
import backend.ParseServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.Robolectric;

/** The start: boot view, update check, feature setup, Home. */
@RunWith(AppRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BootTest {

    @Test
    public void bootReachesHome() {
        MainActivity activity = App.launch();
        assertNull(activity.findViewById(R.id.bootView));
        assertNotNull(activity.findViewById(R.id.container));
        assertEquals(1, ParseServer.table("_User").size());
        assertTrue(ParseServer.table("_Installation").values().iterator().next()
                .getAsJsonArray("channels").toString().contains("user_android"));

        // a crash is reported to support by mail
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // The default uncaught handler is called directly rather than by throwing, so the test
        // thread keeps running and can read the mail the handler queued.
        assertEquals(Mail.SUPPORT, Backend.mailOutbox.get(0).get("to").getAsString());
        assertEquals("Hey, Android CUSTOMER APP crashed!", Backend.mailOutbox.get(0).get("subject").getAsString());
        assertTrue(Backend.mailOutbox.get(0).get("body").getAsString().contains("IllegalStateException: boom"));
    }

    @Test
    public void aMinimumAboveThisVersionKeepsTheBootViewWithTheUpdateMessage() {
        // The store is reset here by hand because App.launch waits for the boot view to disappear,
        // which never happens in this test.
        Backend.reset();
        Mail.minVersion = 51;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String message = activity.getString(R.string.DIC_ERROR_MIN_VERSION_GOOGLE_PLAY);
        App.waitFor(() -> message.equals(((TextView) activity.findViewById(R.id.bootview_message)).getText().toString()), 10000);
        // A few more seconds pass so the checks below show the boot view stays in place, not only
        // that the message appeared first.
        App.settle(5000);
        assertNotNull(activity.findViewById(R.id.bootView));
        assertEquals(0, ParseServer.table("_User").size());
    }
}
