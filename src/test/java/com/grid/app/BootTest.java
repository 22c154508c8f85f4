package com.grid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.ParseServer;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The start: boot view, update check, feature setup, Home. */
@RunWith(AppRunner.class)
public class BootTest {

    @Test
    public void bootReachesHome() {
        MainActivity activity = App.launch();
        assertNull(activity.findViewById(R.id.bootView));
        assertNotNull(activity.findViewById(R.id.container));
        assertEquals(1, ParseServer.table("_User").size());
        assertTrue(ParseServer.table("_Installation").values().iterator().next()
                .getAsJsonArray("channels").toString().contains("user_android"));
    }
}
