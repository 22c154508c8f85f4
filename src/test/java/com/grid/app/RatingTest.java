/*
 * Exercises the return from the background and the courier rating flow against the fake backend.
 * start and away move one MainActivity through its lifecycle; away shifts the stored pause time
 * and the store prompt's first-launch time back to fake the time spent away. request seeds
 * RatingRequest rows, and nextRating waits for a fully loaded rating screen. The tests check that
 * over an hour away reruns the boot and opens the pending ratings one by one, that saving posts a
 * rating through Tracking, that the store prompt and analytics events follow launches, and that
 * leaving a rating during its lookup does not crash.
 */
package com.grid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import backend.Backend;
import backend.ParseServer;
import backend.RestApi;
import backend.Tracking;

import com.da.grid.app.screens.HomeStackView;
import com.da.grid.app.screens.RatingStackView;
import com.da.grid.infra.stack.StackFragment;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The shell's return from the background, and rating the courier from the pending requests. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RatingTest {

    /** As App.launch, keeping the controller to move the activity through its lifecycle. */
    static ActivityController<MainActivity> start() {
        // Resets the fake backend first, so state left by an earlier test does not carry over.
        Backend.reset();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setup() runs create, start and resume; the boot view leaving the hierarchy marks the end
        // of startup, with up to 20 s allowed.
        App.waitFor(() -> controller.get().findViewById(R.id.bootView) == null, 20000);
        return controller;
    }

    /**
     * Leaves the app for a while and comes back to it. The app reads the wall clock, so the time
     * away is taken off the pause time it noted and off the first launch the store prompt noted.
     */
    static void away(ActivityController<MainActivity> controller, Duration time) throws Exception {
        MainActivity activity = controller.get();
        // Pausing and stopping first lets the app note its pause time before that time is shifted
        // below.
        controller.pause().stop();
        App.settle(300);
        java.lang.reflect.Field paused = com.ellenia.grid.infra.BaseActivity.class.getDeclaredField("lastPauseTime");
        paused.setAccessible(true);
        // lastPauseTime is a private field of BaseActivity, so it is changed by reflection; a
        // pause noted at T becomes T minus 3,660,000 ms for 61 minutes.
        paused.setLong(activity, paused.getLong(activity) - time.toMillis());
        android.content.SharedPreferences prompt = activity.getSharedPreferences("store_rating_prompt", 0);
        // commit() writes synchronously, so the new first-launch time is stored before resume
        // reads it; a missing value counts from 0.
        prompt.edit().putLong("first_launch_ms", prompt.getLong("first_launch_ms", 0) - time.toMillis()).commit();
        // Restarting and resuming makes the app compare the wall clock with the shifted pause
        // time.
        controller.restart().resume();
        App.settle(300);
    }

    static RatingStackView nextRating(MainActivity activity, StackFragment not) {
        // Passing the previous screen as not makes the wait skip it while it is still on top, and
        // null accepts any rating screen.
        App.waitFor(() -> activity.navigator.getTopFragment() instanceof RatingStackView && activity.navigator.getTopFragment() != not, 20000);
        App.settle(800);
        View screen = activity.navigator.getTopFragment().getView();
        // The courier's name and picture arrive after the screen opens, so the screen is returned
        // only once both are filled.
        App.waitFor(() -> MissionsTest.text(screen, R.id.fragment_rating_name).length() > 0
                && ((ImageView) screen.findViewById(R.id.fragment_rating_image)).getDrawable() != null, 10000);
        return (RatingStackView) activity.navigator.getTopFragment();
    }

    static void request(String courierId, String deliveryId) {
        JsonObject fields = new JsonObject();
        fields.addProperty("phoneNumber", MissionsTest.PHONE);
        fields.addProperty("courierId", courierId);
        fields.addProperty("deliveryId", deliveryId);
        // Each row is tied to MissionsTest.PHONE, and the server assigns its objectId.
        ParseServer.create("RatingRequest", fields);
    }

    @Test
    public void afterAnHourAwayTheBootRunsAgainAndOpensThePendingRatingsOneAfterAnother() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        MissionsTest.becomeCustomer();
        MissionsTest.courier();
        // Adds a second courier, so the two pending requests name different couriers.
        RestApi.addCourier("8", "מיכל אברהם", "0549998877", "1", true, 1);
        request("7", "1001");
        request("8", "1002");

        // 50 minutes away is under the threshold: the boot view stays gone and home stays on top.
        away(controller, Duration.ofMinutes(50));
        assertNull(activity.findViewById(R.id.bootView));
        assertTrue(activity.navigator.getTopFragment() instanceof HomeStackView);

        // 61 minutes is over it: the boot view is back, and once boot ends the pending ratings
        // open.
        away(controller, Duration.ofMinutes(61));
        assertNotNull(activity.findViewById(R.id.bootView));
        RatingStackView first = nextRating(activity, null);
        assertNull(activity.findViewById(R.id.bootView));
        View screen = first.getView();
        String name = MissionsTest.text(screen, R.id.fragment_rating_name);
        // The order of the two requests is not fixed, so which courier came first is read from the
        // shown name.
        String courier = name.equals("דני כהן") ? "7" : "8";
        ((RatingBar) screen.findViewById(R.id.fragment_rating_stars)).setRating(4.5f);
        ((EditText) screen.findViewById(R.id.fragment_rating_text)).setText("מהיר ואדיב");
        App.screenshot(activity, MissionsTest.SHOTS + "rating.png");
        screen.findViewById(R.id.fragment_rating_saveBtn).performClick();

        RatingStackView second = nextRating(activity, first);
        // The first save posted exactly one rating, carrying its courier, delivery, 4.5 stars and
        // note.
        assertEquals(1, Tracking.ratings.size());
        JsonObject posted = Tracking.ratings.get(0);
        assertEquals(courier, posted.get("courierid").getAsString());
        assertEquals(courier.equals("7") ? "1001" : "1002", posted.get("deliveryid").getAsString());
        assertEquals(4.5, posted.get("rating").getAsDouble(), 0);
        assertEquals("מהיר ואדיב", posted.get("note").getAsString());
        assertEquals(courier.equals("7") ? "מיכל אברהם" : "דני כהן", MissionsTest.text(second.getView(), R.id.fragment_rating_name));

        // The second screen is saved untouched: no second rating is posted, yet both requests are
        // removed and home returns.
        second.getView().findViewById(R.id.fragment_rating_saveBtn).performClick();
        App.waitFor(() -> activity.navigator.getTopFragment() instanceof HomeStackView, 10000);
        App.settle(2000);
        assertEquals(1, Tracking.ratings.size());
        assertEquals(0, ParseServer.table("RatingRequest").size());
    }

    @Test
    public void theStoreRatingPromptAsksOnTheFourthLaunchAfterThreeDaysAndAnalyticsHearTheVisits() throws Exception {
        // AppEventsLogger.appEvents is shared across tests, so it is cleared before this test
        // looks for its events.
        AppEventsLogger.appEvents.clear();
        ActivityController<MainActivity> controller = start();
        // Launch 1 logs an activate event.
        App.waitFor(() -> AppEventsLogger.appEvents.contains("activate:YOUR_FACEBOOK_APP_ID"), 5000);
        // Launches 2 and 3 come one minute apart, so no prompt appears, and pausing logs a
        // deactivate event.
        away(controller, Duration.ofMinutes(1));
        away(controller, Duration.ofMinutes(1));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(AppEventsLogger.appEvents.contains("deactivate:YOUR_FACEBOOK_APP_ID"));

        // Launch 4, with the first launch now three days plus the earlier 2 minutes in the past,
        // shows the prompt with the rate title and body.
        away(controller, Duration.ofDays(3));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(controller.get().getString(R.string.DIC_RATE_TITLE), shadowOf(prompt).getTitle().toString());
        assertEquals(controller.get().getString(R.string.DIC_RATE_BODY), shadowOf(prompt).getMessage().toString());
    }

    @Test
    public void leavingTheRatingWhileTheCourierIsLookedUpDoesNotCrash() throws Exception {
        MainActivity activity = App.launch();
        MissionsTest.becomeCustomer();
        MissionsTest.courier();
        CountDownLatch answer = new CountDownLatch(1);
        ParseServer.CloudFunction name = ParseServer.functions.get("getCourierName");
        ParseServer.CloudFunction picture = ParseServer.functions.get("getCourierPicture");
        // Both lookups now block until the latch opens or 10 s pass, and a timeout returns null
        // instead of calling the original.
        ParseServer.functions.put("getCourierName", (p, user) -> answer.await(10, TimeUnit.SECONDS) ? name.call(p, user) : null);
        ParseServer.functions.put("getCourierPicture", (p, user) -> answer.await(10, TimeUnit.SECONDS) ? picture.call(p, user) : null);
        try {
            request("7", "1001");
            String id = ParseServer.table("RatingRequest").keySet().iterator().next();
            // Code 6 with courier 7, delivery 1001 and the new row's id opens the rating screen
            // while its lookups are held.
            PushTest.push(activity, "a", "6", "b", "7", "c", "1001", "d", id);
            App.waitFor(() -> activity.navigator.getTopFragment() instanceof RatingStackView, 10000);
            App.settle(800);
            // Leaving before the answer arrives means the lookups finish after their screen is
            // gone.
            activity.findViewById(R.id.backButton).performClick();
            App.waitFor(() -> activity.navigator.getTopFragment() instanceof HomeStackView, 5000);
            // Releasing the latch lets both lookups return, and 3 s gives their callbacks time to
            // run.
            answer.countDown();
            App.settle(3000);
        } finally {
            // ParseServer.functions is static, so the originals are put back even when the test
            // fails.
            ParseServer.functions.put("getCourierName", name);
            ParseServer.functions.put("getCourierPicture", picture);
        }
        // no crash report
        assertEquals(0, Backend.mailOutbox.size());
    }
}
