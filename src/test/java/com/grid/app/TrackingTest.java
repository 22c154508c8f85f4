package com.grid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.RestApi;

import com.da.grid.app.screens.ContactStackView;
import com.da.grid.app.screens.MissionTrackingStackView;
import com.da.grid.app.screens.TrackingStackView;
import com.da.grid.infra.utils.BroadcastHub;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.ellenia.grid.infra.ServerConfig;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Live tracking of a delivery under way: stops, courier, route, arrival time, polling. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TrackingTest {

    /**
     * Compares with a tolerance of 1e-6 degrees, about 0.1 m of latitude, because marker positions
     * are doubles that need not match the seeded values bit for bit.
     */
    static boolean at(Marker marker, double lat, double lon) {
        return Math.abs(marker.getPosition().latitude - lat) < 1e-6 && Math.abs(marker.getPosition().longitude - lon) < 1e-6;
    }

    /**
     * addProperty replaces an existing member, so this moves the courier and also restores a
     * location removed earlier with remove("lat").
     */
    static void move(JsonObject courier, double lat, double lon) {
        courier.addProperty("lat", lat);
        courier.addProperty("lon", lon);
    }

    @Test
    public void tracksTheCourierKeepsPollingAfterComingBackAndSurvivesFailedPolls() throws Exception {
        MainActivity activity = App.launch();
        MissionsTest.becomeCustomer();
        JsonObject courier = MissionsTest.courier();
        JsonObject delivery = MissionsTest.delivery("3", "7", true);
        // Asks the customer missions to reload so the freshly seeded delivery is fetched before
        // the list is opened.
        BroadcastHub.getInstance().notifyListeners("GRID_CUSTOMER_MISSION_REFRESH_REQUESTED", null);
        MissionsTest.openMissions(activity);
        RecyclerView missions = activity.findViewById(R.id.fragment_missiontracking_listview);
        // Waits for the single cell and its visible action button, since that button is what opens
        // tracking.
        App.waitFor(() -> missions.getChildCount() == 1 && MissionsTest.cell(activity, 0)
                .findViewById(R.id.widget_missioncell_actionBtn).getVisibility() == View.VISIBLE, 15000);

        // No reported location yet: the tracking info can't be had, so the screen does not open.
        courier.remove("lat");
        MissionsTest.cell(activity, 0).findViewById(R.id.widget_missioncell_actionBtn).performClick();
        App.waitFor(() -> ShadowDialog.getLatestDialog() != null, 15000);
        // The cast to android.app.AlertDialog gives the shadow whose getMessage() returns the
        // dialog text.
        assertEquals(activity.getString(R.string.DIC_ERROR_TRY_AGAIN), shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // The missions screen still being on top shows that the failed fetch did not navigate.
        assertTrue(activity.navigator.getTopFragment() instanceof MissionTrackingStackView);

        move(courier, 32.0800, 34.7760);
        MissionsTest.cell(activity, 0).findViewById(R.id.widget_missioncell_actionBtn).performClick();
        App.waitFor(() -> activity.navigator.getTopFragment() instanceof TrackingStackView, 15000);
        View screen = activity.navigator.getTopFragment().getView();
        GoogleMap map = ((MapView) screen.findViewById(R.id.fragment_tracking_mapview)).getMap();
        RecyclerView places = screen.findViewById(R.id.fragment_tracking_listview);
        // Waits for the drawn route, all three markers and both stop rows, then settles so layout
        // and animations finish before anything is read or captured.
        App.waitFor(() -> map.getPolylines().size() == 1 && map.getMarkers().size() == 3 && places.getChildCount() == 2, 15000);
        App.settle(700);

        assertEquals("דני כהן", MissionsTest.text(screen, R.id.fragment_tracking_courierlabel));
        // The arrival time is computed at run time, so only its HH:mm shape is checked.
        assertTrue(MissionsTest.text(screen, R.id.fragment_tracking_eta_label).matches("\\d\\d:\\d\\d"));
        // Index 0 is taken as the courier's marker. The same Marker object is checked after later
        // moves, so the screen must move it rather than replace it.
        Marker scooter = map.getMarkers().get(0);
        assertTrue(at(scooter, 32.0800, 34.7760));
        View pickup = places.getChildAt(0), dropoff = places.getChildAt(1);
        assertEquals(View.VISIBLE, pickup.findViewById(R.id.widget_trackingcell_complete_container).getVisibility());
        assertEquals(activity.getString(R.string.DIC_TRACKING_PICKEDUP), MissionsTest.text(pickup, R.id.widget_trackingcell_eta_heading));
        // This time comes from the pickup's completed timestamp. The second test removes that
        // field and expects an empty label instead.
        assertEquals("09:45", MissionsTest.text(pickup, R.id.widget_trackingcell_eta_label));
        assertEquals(View.VISIBLE, dropoff.findViewById(R.id.widget_trackingcell_incomplete_container).getVisibility());
        assertEquals("אבן גבירול 30, תל אביב-יפו, ישראל", MissionsTest.text(dropoff, R.id.widget_trackingcell_address));
        App.waitFor(() -> ((android.widget.ImageView) screen.findViewById(R.id.fragment_tracking_profileimage)).getDrawable() != null, 10000);
        App.screenshot(activity, MissionsTest.SHOTS + "tracking.png");

        screen.findViewById(R.id.fragment_tracking_centerRouteBtn).performClick();
        LatLng center = map.getCameraPosition().target;
        // Centering on the route must leave the default zoom of 14, the value the last test sees
        // when there is no route. It must also land inside a small box around the courier and the
        // stops.
        assertTrue(map.getCameraPosition().zoom != 14 && center.latitude > 32.08 && center.latitude < 32.083 && center.longitude > 34.777 && center.longitude < 34.781);
        screen.findViewById(R.id.fragment_tracking_phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0541112233", dial.getDataString());

        move(courier, 32.0830, 34.7790);
        // The long timeout allows for polls that run on real-time timers rather than on the paused
        // looper.
        App.waitFor(() -> at(scooter, 32.0830, 34.7790), 40000);

        // Another screen on top stops the polling; coming back starts it again.
        activity.navigateTo(ContactStackView.class);
        App.waitFor(() -> activity.navigator.getTopFragment() instanceof ContactStackView, 5000);
        // Lets the navigation finish before going back, so the return really reaches
        // TrackingStackView again.
        App.settle(800);
        activity.onBackPressed();
        App.waitFor(() -> activity.navigator.getTopFragment() instanceof TrackingStackView, 5000);
        move(courier, 32.0860, 34.7810);
        // The marker following a move made after the return proves that polling restarted.
        App.waitFor(() -> at(scooter, 32.0860, 34.7810), 40000);

        // Failed polls (no location, then no such delivery) keep the marker and the stops shown.
        courier.remove("lat");
        RestApi.removeDelivery(delivery.get("id").getAsString());
        // About 6 s of real time, 30 rounds of 200 ms. The main looper is idled each round so poll
        // results posted to it are handled.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(200); // the polls run on their own timers, in real time
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertTrue(at(scooter, 32.0860, 34.7810));
        assertEquals(2, places.getAdapter().getItemCount());
        // A failed poll must neither clear the screen nor close the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPickupDoneWithNoTimeShowsItsRowWithNoTime() throws Exception {
        MainActivity activity = App.launch();
        MissionsTest.becomeCustomer();
        MissionsTest.courier();
        JsonObject delivery = MissionsTest.delivery("3", "7", true);
        // The pickup stays completed but loses its completion time.
        delivery.getAsJsonArray("locations").get(0).getAsJsonObject().remove("completed_timestamp");
        BroadcastHub.getInstance().notifyListeners("GRID_CUSTOMER_MISSION_REFRESH_REQUESTED", null);
        MissionsTest.openMissions(activity);
        RecyclerView missions = activity.findViewById(R.id.fragment_missiontracking_listview);
        App.waitFor(() -> missions.getChildCount() == 1 && MissionsTest.cell(activity, 0)
                .findViewById(R.id.widget_missioncell_actionBtn).getVisibility() == View.VISIBLE, 15000);
        MissionsTest.cell(activity, 0).findViewById(R.id.widget_missioncell_actionBtn).performClick();
        App.waitFor(() -> activity.navigator.getTopFragment() instanceof TrackingStackView, 15000);
        RecyclerView places = activity.navigator.getTopFragment().getView().findViewById(R.id.fragment_tracking_listview);
        App.waitFor(() -> places.getChildCount() == 2, 15000);
        View pickup = places.getChildAt(0);
        assertEquals(View.VISIBLE, pickup.findViewById(R.id.widget_trackingcell_complete_container).getVisibility());
        assertEquals(activity.getString(R.string.DIC_TRACKING_PICKEDUP), MissionsTest.text(pickup, R.id.widget_trackingcell_eta_heading));
        // With no time the label is empty rather than showing a placeholder.
        assertEquals("", MissionsTest.text(pickup, R.id.widget_trackingcell_eta_label));
    }

    @Test
    public void theCenterButtonWaitsForAFirstRoute() throws Exception {
        MainActivity activity = App.launch();
        MissionsTest.becomeCustomer();
        MissionsTest.courier();
        MissionsTest.delivery("3", "7", true);
        BroadcastHub.getInstance().notifyListeners("GRID_CUSTOMER_MISSION_REFRESH_REQUESTED", null);
        MissionsTest.openMissions(activity);
        // The null check guards the first polls, made before the list has a cell at index 0.
        App.waitFor(() -> MissionsTest.cell(activity, 0) != null && MissionsTest.cell(activity, 0)
                .findViewById(R.id.widget_missioncell_actionBtn).getVisibility() == View.VISIBLE, 15000);
        // ServerConfig.mapsHost is static and shared by every test in the JVM, so it is saved here
        // and restored in the finally block.
        String maps = ServerConfig.mapsHost;
        // Nothing listens on port 1, so every directions request fails and no polyline is ever
        // drawn.
        ServerConfig.mapsHost = "localhost:1"; // no directions service answers: no route yet
        try {
            MissionsTest.cell(activity, 0).findViewById(R.id.widget_missioncell_actionBtn).performClick();
            App.waitFor(() -> activity.navigator.getTopFragment() instanceof TrackingStackView, 15000);
            App.settle(1000);
            View screen = activity.navigator.getTopFragment().getView();
            GoogleMap map = ((MapView) screen.findViewById(R.id.fragment_tracking_mapview)).getMap();
            assertEquals(0, map.getPolylines().size());
            screen.findViewById(R.id.fragment_tracking_centerRouteBtn).performClick();
            // With no route the center button leaves the camera exactly at the default zoom; the
            // delta of 0 demands an exact match.
            assertEquals(14, map.getCameraPosition().zoom, 0);
        } finally {
            ServerConfig.mapsHost = maps;
        }
    }
}
