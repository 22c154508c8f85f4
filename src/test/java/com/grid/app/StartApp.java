package com.grid.app;

import static org.junit.Assert.assertNull;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the backend stand-in, then the app from its launcher activity under
 * Robolectric, through the boot; writes a screenshot of the first screen to -Dgrid.screenshot
 * (home.png by default). Not a test: surefire runs it only when asked by name.
 */
@RunWith(AppRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = App.launch();
        assertNull(activity.findViewById(R.id.bootView));
        App.settle(1000);
        String file = new java.io.File(System.getProperty("grid.screenshot", "home.png")).getAbsolutePath();
        App.screenshot(activity, file);
        System.out.println("Grid started against the backend stand-in at http://localhost:" + Backend.httpPort
                + " and https://localhost:" + Backend.httpsPort + "; first screen: " + file);
    }
}
