/*
 * Exercises the missions list against the backend the runner starts. Each test launches the app
 * and makes the user a customer, adds couriers and deliveries straight into the REST store, and
 * broadcasts the refresh request the list reacts to. Helpers build the data and open the list
 * through the sidebar, and the tests then read the cells' texts and visibility. Cloud functions
 * are swapped for failing ones inside try/finally, so the usual handler comes back even when a
 * step fails.
 */
package com.grid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import backend.Mail;
import backend.ParseServer;
import backend.RestApi;

import com.da.grid.app.missions.MissionCellView;
import com.da.grid.app.screens.MissionTrackingStackView;
import com.da.grid.app.screens.TrackingStackView;
import com.da.grid.infra.utils.BroadcastHub;
import com.da.grid.infra.utils.ViewUtils;
import com.ellenia.grid.infra.GridFeature;
import com.ellenia.grid.infra.GridManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The missions list: the client's deliveries newest first, the empty overlay, refresh, cancel and track. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MissionsTest {

    /**
     * Screenshots are written here; the static block creates the folder when the class loads, so
     * App.screenshot can open files in it.
     */
    static final String SHOTS = "/tmp/shots-tracking/";
    /**
     * This phone is shared by the saved profile and by each delivery's client, so the two match.
     */
    static final String PHONE = "0521234567";

    static {
        new java.io.File(SHOTS).mkdirs();
    }

    /** Saves the profile as the Profile screen does and turns on the customer feature it enables. */
    static void becomeCustomer() {
        // The save and the feature setup run on another thread while waitFor turns the main looper
        // on this one, so work they post to the main thread can go on. The one-element array lets
        // the lambda report that it is done.
        boolean[] done = {false};
        new Thread(() -> {
            GridManager grid = GridManager.getInstance();
            grid.setFullName("רות לוי");
            grid.setPhone(PHONE);
            grid.setEmail("ruth@example.com");
            grid.save();
            grid.setupFeature(GridFeature.CUSTOMER);
            done[0] = true;
        }).start();
        App.waitFor(() -> done[0], 20000);
    }

    /** A courier in shift at a reported location. */
    static JsonObject courier() {
        // Courier id 7 is the value the tests put into courier_id, so a delivery can show this
        // courier's name.
        JsonObject c = RestApi.addCourier("7", "דני כהן", "0541112233", "1", true, 2);
        c.addProperty("lat", 32.0800);
        c.addProperty("lon", 34.7760);
        return c;
    }

    /** A delivery of the client in the given status, its pickup done when picked. */
    static JsonObject delivery(String status, String courierId, boolean picked) {
        // Builds a delivery for the client's phone with one pickup stop and one dropoff stop;
        // addDelivery returns the stored object, whose id the cancel mail is checked against.
        JsonObject d = new JsonObject(), client = new JsonObject();
        client.addProperty("phone", PHONE);
        d.add("client", client);
        d.addProperty("item", "מחשב נייד");
        d.addProperty("status_id", status);
        d.addProperty("courier_id", courierId);
        JsonArray stops = new JsonArray();
        stops.add(stop("pickup", "דיזנגוף 50, תל אביב-יפו, ישראל", picked));
        stops.add(stop("dropoff", "אבן גבירול 30, תל אביב-יפו, ישראל", false));
        d.add("locations", stops);
        return RestApi.addDelivery(d);
    }

    static JsonObject stop(String type, String address, boolean done) {
        JsonObject s = new JsonObject();
        s.addProperty("type", type);
        s.addProperty("address", address);
        // A stop's status_id is "4" with a completion time when it is done, and "3" otherwise;
        // only the pickup is ever passed as done.
        s.addProperty("status_id", done ? "4" : "3");
        if (done) s.addProperty("completed_timestamp", "2026-12-16 09:45:00");
        return s;
    }

    /** Opens the missions list from the sidebar. */
    static MissionTrackingStackView openMissions(MainActivity activity) {
        // The test takes the sidebar's fifth row as the missions entry, so it depends on the
        // sidebar's order.
        activity.findViewById(R.id.drawerButton).performClick();
        ListView list = activity.findViewById(R.id.navList);
        list.performItemClick(list.getChildAt(4), 4, 4);
        App.waitFor(() -> activity.navigator.getTopFragment() instanceof MissionTrackingStackView, 5000);
        // A short settle lets the screen's entry animation end before callers read the list.
        App.settle(800);
        return (MissionTrackingStackView) activity.navigator.getTopFragment();
    }

    /**
     * Returns the list's i-th child view, which the tests take as the i-th delivery shown.
     */
    static MissionCellView cell(MainActivity activity, int i) {
        RecyclerView list = activity.findViewById(R.id.fragment_missiontracking_listview);
        return (MissionCellView) list.getChildAt(i);
    }

    static void cancel(MissionCellView cell) {
        // The action button opens a confirmation dialog, and its positive button confirms the
        // cancel.
        cell.findViewById(R.id.widget_missioncell_actionBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listsDeliveriesNewestFirstCancelsANewOneAndTracksOneUnderWay() throws Exception {
        MainActivity activity = App.launch();
        becomeCustomer();
        courier();
        // fresh is added before the delivery with courier 7, so the newer delivery is expected in
        // the first cell and fresh in the second.
        JsonObject fresh = delivery("7", "-1", false);
        delivery("3", "7", true);
        // The deliveries were added after becomeCustomer, so this asks the app to fetch them
        // again.
        BroadcastHub.getInstance().notifyListeners("GRID_CUSTOMER_MISSION_REFRESH_REQUESTED", null);
        openMissions(activity);
        RecyclerView list = activity.findViewById(R.id.fragment_missiontracking_listview);
        // The test waits both for the two cells and for the courier's name, which can arrive after
        // the cell itself.
        App.waitFor(() -> list.getChildCount() == 2 && text(cell(activity, 0), R.id.widget_missioncell_endcontainer_text).contains("דני"), 15000);
        assertEquals(View.VISIBLE, list.getVisibility());

        MissionCellView first = cell(activity, 0), second = cell(activity, 1);
        assertEquals("מבוצע על ידי דני", text(first, R.id.widget_missioncell_endcontainer_text));
        assertEquals(activity.getString(R.string.DIC_TRACKINGHISTORY_TRACK), text(first, R.id.widget_gridbutton_text));
        assertEquals(activity.getString(R.string.DIC_TRACKINGHISTORY_WAITING_APPROVAL), text(second, R.id.widget_missioncell_endcontainer_text));
        assertTrue(text(second, R.id.widget_missioncell_title).contains("מחשב נייד"));
        App.screenshot(activity, SHOTS + "missions.png");

        // A cancel whose mail to support fails offers the cancel button again.
        ParseServer.CloudFunction mail = ParseServer.functions.put("sendEmailToSupport", (p, u) -> {
            throw new Exception("mail is down");
        });
        try {
            cancel(second);
            ProfileTest.waitForAlert(activity, R.string.DIC_ERROR_TRY_AGAIN);
        } finally {
            ParseServer.functions.put("sendEmailToSupport", mail);
        }
        // After the failed mail the cell must look as it did before, so the cancel can be tried
        // again.
        assertEquals(View.VISIBLE, second.findViewById(R.id.widget_missioncell_actionBtn).getVisibility());
        assertEquals(activity.getString(R.string.DIC_TRACKINGHISTORY_CANCEL), text(second, R.id.widget_gridbutton_text));

        cancel(second);
        // The second cancel goes through: the cell shows the waiting-for-cancellation text and
        // hides its button, which keeps its space as INVISIBLE.
        App.waitFor(() -> text(second, R.id.widget_missioncell_endcontainer_text).equals(activity.getString(R.string.DIC_TRACKINGHISTORY_WAITING_CANCELATION)), 5000);
        assertEquals(View.INVISIBLE, second.findViewById(R.id.widget_missioncell_actionBtn).getVisibility());
        // The failed attempt ran the throwing function instead of the real one, so the outbox is
        // expected to hold only this cancel's mail.
        App.waitFor(() -> Backend.mailOutbox.size() == 1, 10000);
        assertEquals(Mail.SUPPORT, Backend.mailOutbox.get(0).get("to").getAsString());
        assertTrue(Backend.mailOutbox.get(0).get("body").getAsString().contains("DELIVERY ID: " + fresh.get("id").getAsString()));
        App.screenshot(activity, SHOTS + "missions-cancelled.png");

        // The first cell's button carries the track label and opens the tracking screen, which
        // shows the full name of that delivery's courier.
        first.findViewById(R.id.widget_missioncell_actionBtn).performClick();
        App.waitFor(() -> activity.navigator.getTopFragment() instanceof TrackingStackView, 15000);
        App.settle(700);
        assertEquals("דני כהן", text(activity.navigator.getTopFragment().getView(), R.id.fragment_tracking_courierlabel));
    }

    @Test
    public void aCellRefreshedToAnotherDeliveryShowsThatDeliverysCourier() {
        MainActivity activity = App.launch();
        becomeCustomer();
        courier();
        delivery("3", "7", true);
        BroadcastHub.getInstance().notifyListeners("GRID_CUSTOMER_MISSION_REFRESH_REQUESTED", null);
        openMissions(activity);
        RecyclerView list = activity.findViewById(R.id.fragment_missiontracking_listview);
        App.waitFor(() -> list.getChildCount() == 1 && text(cell(activity, 0), R.id.widget_missioncell_endcontainer_text).contains("דני"), 15000);

        // A newer delivery under way, with another courier, takes the first cell.
        RestApi.addCourier("8", "משה לוי", "0543334455", "1", true, 2);
        delivery("3", "8", false);
        BroadcastHub.getInstance().notifyListeners("GRID_CUSTOMER_MISSION_REFRESH_REQUESTED", null);
        App.waitFor(() -> list.getChildCount() == 2 && text(cell(activity, 1), R.id.widget_missioncell_endcontainer_text).contains("דני"), 15000);
        // The top cell shows a spinner while it loads. Waiting for the spinner to go makes sure
        // the name read next comes from the new delivery, not from text left by the earlier
        // delivery bound to this view.
        App.waitFor(() -> cell(activity, 0).findViewById(ViewUtils.SPINNER_ID) == null, 15000);
        assertEquals("מבוצע על ידי משה", text(cell(activity, 0), R.id.widget_missioncell_endcontainer_text));
    }

    @Test
    public void showsTheOverlayWhenThereAreNoneAndTheListOnceARefreshBringsOne() {
        MainActivity activity = App.launch();
        // Before becomeCustomer there is no delivery to show, so the overlay should be up and the
        // list hidden.
        openMissions(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_missiontracking_overlay).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fragment_missiontracking_listview).getVisibility());

        becomeCustomer();
        delivery("7", "-1", false);
        BroadcastHub.getInstance().notifyListeners("GRID_CUSTOMER_MISSION_REFRESH_REQUESTED", null);
        RecyclerView list = activity.findViewById(R.id.fragment_missiontracking_listview);
        // Waiting for alpha 1 lets the list's fade-in end before its visibility is checked.
        App.waitFor(() -> list.getChildCount() == 1 && list.getAlpha() == 1, 10000);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fragment_missiontracking_overlay).getVisibility());
    }

    @Test
    public void aRefreshAfterAFailedFetchStillBringsTheDeliveries() {
        App.launch();
        // Every fetch of the client's deliveries fails with a Parse error while becomeCustomer
        // runs, so the customer setup ends with an empty list.
        ParseServer.CloudFunction deliveries = ParseServer.functions.put("getDeliveriesForClient",
                (params, user) -> { throw new ParseServer.ParseError(141, "unavailable"); });
        try {
            becomeCustomer(); // its first fetch fails
        } finally {
            ParseServer.functions.put("getDeliveriesForClient", deliveries);
        }
        // The failed fetch left no missions, and the refresh below must still fetch again.
        assertEquals(0, GridManager.getInstance().getMissionsForClient().size());
        delivery("7", "-1", false);
        BroadcastHub.getInstance().notifyListeners("GRID_CUSTOMER_MISSION_REFRESH_REQUESTED", null);
        App.waitFor(() -> GridManager.getInstance().getMissionsForClient().size() == 1, 10000);
    }
}
