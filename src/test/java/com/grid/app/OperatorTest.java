/*
 * Drives the courier side of GridManager against the RestApi backend, whose static maps of
 * couriers, deliveries and sessions the tests both seed and read back. Each test first calls
 * launchAsCourier, which launches the app, seeds courier "7" with one invited and one assigned
 * delivery, stores their server ids in offer and mine, and saves the operator's phone, id and key.
 * Only then does setupFeature(GridFeature.OPERATOR) log in and load. Later steps change server
 * data and wait, through App.waitFor, for socket events or reloads to reach GridManager and
 * MissionList.
 */
package com.grid.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import backend.RestApi;

import com.da.grid.infra.adapters.MissionList;
import com.da.grid.infra.adapters.MissionListener;
import com.da.grid.infra.models.Mission;
import com.da.grid.infra.models.MissionStatus;
import com.da.grid.infra.models.Stop;
import com.ellenia.grid.infra.GridFeature;
import com.ellenia.grid.infra.GridManager;
import com.ellenia.grid.infra.ServerConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

import retrofit.RetrofitError;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

/** The courier side behind GridManager (GridFeature.OPERATOR) against the REST stand-in. */
@RunWith(AppRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OperatorTest {

    static final String PHONE = "0521234567";
    /**
     * Every status, so a filter with it counts each loaded mission whatever its state.
     */
    static final ArrayList<MissionStatus> ALL = states(MissionStatus.values());
    /**
     * Server-assigned ids of the invited and the assigned delivery; launchAsCourier sets them, so
     * every test must call it before reading them.
     */
    static String offer, mine;

    /** A courier "7" with two deliveries (one invited, one assigned to it) and the app's user signed in as its phone. */
    static MainActivity launchAsCourier(String courierId) throws Exception {
        MainActivity activity = App.launch();
        RestApi.addCourier("7", "דני", PHONE, "1", false, 2);
        // Status "1", with courier 7 only in couriers_invited and courier_id "-1"; later tests
        // find it under the INITIAL and NEW filters. The id is read from the server's answer,
        // since the server assigns it.
        offer = RestApi.addDelivery(delivery("1", "7", "-1")).get("id").getAsString();
        // No invitation, courier_id "7" and status "2", the delivery that the ASSIGNED filter
        // returns at the end of the first test.
        mine = RestApi.addDelivery(delivery("2", "", "7")).get("id").getAsString();
        GridManager g = GridManager.getInstance();
        g.setPhone(PHONE);
        // The identification number is the caller's, while the seeded courier is always "7";
        // passing "8" gives a login with no matching courier, which the last test relies on.
        g.setIdentificationNumber(courierId);
        // The key is the hash of the phone with 42 appended as text, "052123456742"; the last test
        // shows that a key hashed from other text makes /api/login answer 401.
        g.setOperatorKey(g.hash(PHONE + 42));
        // Persists phone, id and key before setupFeature reads them.
        g.save();
        return activity;
    }

    /**
     * Builds a delivery body. An empty invited string leaves couriers_invited as an empty array
     * rather than leaving it out. locations always holds a pickup stop and then a dropoff stop,
     * each with an address built from its type.
     */
    static JsonObject delivery(String status, String invited, String courier) {
        JsonObject d = new JsonObject();
        d.addProperty("item", "box");
        d.addProperty("vehicle_id", "2");
        d.addProperty("status_id", status);
        d.addProperty("courier_id", courier);
        JsonArray invitedList = new JsonArray(), stops = new JsonArray();
        if (!invited.isEmpty()) invitedList.add(invited);
        d.add("couriers_invited", invitedList);
        for (String type : new String[] {"pickup", "dropoff"}) {
            JsonObject stop = new JsonObject();
            stop.addProperty("type", type);
            stop.addProperty("address", type + " street 1");
            stops.add(stop);
        }
        d.add("locations", stops);
        return d;
    }

    static ArrayList<MissionStatus> states(MissionStatus... s) {
        // A fresh mutable list, so a caller may change it without touching the varargs array.
        return new ArrayList<>(Arrays.asList(s));
    }

    /** Stops the operator's socket and executor, so no poller outlives its test. */
    @After
    public void pause() {
        GridManager.getInstance().pauseOperator();
    }

    @Test
    public void logInLoadsCourierVehiclesAreasAndItsDeliveries() throws Exception {
        launchAsCourier("7");
        // A third delivery, neither invited to nor assigned to courier 7; the count of 2 below
        // shows that the load keeps only this courier's deliveries.
        RestApi.addDelivery(delivery("1", "", "-1")); // not this courier's
        GridManager g = GridManager.getInstance();
        assertTrue(g.setupFeature(GridFeature.OPERATOR));
        // Login leaves exactly one session, and its value is the courier's phone.
        assertEquals(PHONE, RestApi.sessions.values().iterator().next());
        assertEquals("דני", g.getCourier().name);
        assertEquals(4, g.getAllVehicles().size());
        assertEquals("קטנוע", g.getVehicleNameByType(com.da.grid.infra.models.VehicleType.SCOOTER));
        assertEquals("אופניים", g.getVehicleNameByType(com.da.grid.infra.models.VehicleType.BICYCLE)); // code 4
        assertEquals("תל אביב", g.getAreanameById("1"));
        // Counts the offer and the assigned delivery, but not the unrelated one.
        assertEquals(2, g.getMissionsWithStates(ALL).size());
        assertEquals(mine, g.getMissionsWithStates(states(MissionStatus.ASSIGNED)).get(0).missionId);
    }

    @Test
    public void missionCallsReachTheServer() throws Exception {
        launchAsCourier("7");
        GridManager g = GridManager.getInstance();
        assertTrue(g.setupFeature(GridFeature.OPERATOR));
        Mission invited = g.getMissionWithId(offer), assigned = g.getMissionWithId(mine);
        // Watching adds courier 7 to couriers_watched and rejecting takes it out of
        // couriers_invited; both are checked on the stored delivery.
        assertTrue(g.didWatchMission(invited));
        assertTrue(g.rejectMission(invited));
        JsonObject stored = RestApi.deliveries.get(offer);
        assertEquals("[\"7\"]", stored.get("couriers_watched").toString());
        assertEquals(0, stored.getAsJsonArray("couriers_invited").size());
        assertTrue(g.updateMission(assigned, MissionStatus.UNDERWAY));
        assertTrue(g.updateNotes("ring twice", assigned));
        stored = RestApi.deliveries.get(mine);
        // UNDERWAY is sent as status "3".
        assertEquals("3", stored.get("status_id").getAsString());
        assertEquals("ring twice", stored.get("courier_notes").getAsString());
        Stop pickup = assigned.getPickupStop();
        assertTrue(g.updateAddress(pickup, true));
        // The address reads as delivered at once, but the UNDERWAY filter shows it only after the
        // reload that follows, hence the wait.
        assertTrue(g.addressWithId(mine, pickup.stopId).isDelivered());
        App.waitFor(() -> g.getMissionsWithStates(states(MissionStatus.UNDERWAY)).size() == 1
                && g.getMissionsWithStates(states(MissionStatus.UNDERWAY)).get(0).isPickupDelivered(), 15000);
        // An unknown id gives null rather than an exception.
        assertNull(g.getMissionWithId("999999"));
    }

    @Test
    public void courierCallsAndShiftReports() throws Exception {
        MainActivity activity = launchAsCourier("7");
        GridManager g = GridManager.getInstance();
        assertTrue(g.setupFeature(GridFeature.OPERATOR));
        assertTrue(g.updateArea("3"));
        assertTrue(g.updateVehicle("1"));
        assertTrue(g.setCourierName("דני כהן"));
        assertEquals("3", g.getCourier().areaId);
        // areaId stays a string, while vehicleId is read back as a number.
        assertEquals(1, g.getCourier().vehicleId);
        assertEquals("דני כהן", RestApi.couriers.get("7").get("name").getAsString());
        // Going on shift starts the courier reports. The first wait checks the transport sent
        // after the vehicle change, and the second checks that a simulated GPS fix reaches the
        // server's lat.
        assertTrue(g.setOnShift(true));
        assertTrue(g.isOnShift());
        JsonObject courier = RestApi.couriers.get("7");
        App.waitFor(() -> courier.has("transport") && courier.get("transport").getAsString().equals("car"), 10000);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.08);
        here.setLongitude(34.78);
        here.setAccuracy(5);
        // Robolectric's shadow LocationManager delivers the fix to listeners registered for the
        // GPS provider.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        App.waitFor(() -> courier.has("lat") && courier.get("lat").getAsDouble() == 32.08, 10000);
        assertTrue(g.setOnShift(false));
        assertFalse(g.isOnShift());
        // Off shift, the courier's transport is sent back empty.
        App.waitFor(() -> courier.get("transport").getAsString().isEmpty(), 10000);
    }

    @Test
    public void socketEventsReloadAndRemoveDeliveries() throws Exception {
        launchAsCourier("7");
        GridManager g = GridManager.getInstance();
        assertTrue(g.setupFeature(GridFeature.OPERATOR));
        // Changing the stored status alone is not seen by the app; RestApi.changed announces it,
        // and the operator reloads the delivery into the UNDERWAY filter.
        RestApi.deliveries.get(mine).addProperty("status_id", "3");
        RestApi.changed(mine);
        App.waitFor(() -> g.getMissionsWithStates(states(MissionStatus.UNDERWAY)).size() == 1, 15000);
        // Removing the offer on the server drops it from the operator's missions, leaving only the
        // assigned one.
        RestApi.removeDelivery(offer);
        App.waitFor(() -> g.getMissionsWithStates(ALL).size() == 1, 15000);
    }

    @Test
    public void acceptedDeliveryMovesBetweenMissionLists() throws Exception {
        MainActivity activity = launchAsCourier("7");
        GridManager g = GridManager.getInstance();
        assertTrue(g.setupFeature(GridFeature.OPERATOR));
        // Each MissionList keeps the missions whose status is in its list, so offers takes the
        // invited delivery and assigned takes the other.
        MissionList offers = new MissionList(states(MissionStatus.INITIAL, MissionStatus.NEW), activity);
        MissionList assigned = new MissionList(states(MissionStatus.ASSIGNED), activity);
        assertEquals(1, offers.size());
        assertEquals(1, assigned.size());
        assertTrue(g.acceptMission(offers.getMission(0)));
        // After acceptance the offer leaves one list and joins the other, and the server stores
        // courier 7 on it.
        App.waitFor(() -> offers.size() == 0 && assigned.size() == 2, 15000);
        assertEquals("7", RestApi.deliveries.get(offer).get("courier_id").getAsString());
    }

    @Test
    public void aMissionListPutsStartTimesInOrderAndMissionsWithoutOneLast() throws Exception {
        MainActivity activity = launchAsCourier("7");
        // Each row is an id and a start time, or null for none; all three get status "3", so they
        // land in the UNDERWAY list.
        String[][] times = {{"501", "2026-12-16 12:00:00"}, {"502", null}, {"503", "2026-12-16 10:00:00"}};
        for (String[] t : times) {
            JsonObject d = delivery("3", "", "7");
            d.addProperty("id", t[0]);
            if (t[1] != null) d.addProperty("start_time", t[1]);
            RestApi.addDelivery(d);
            // For the row without a time, start_time is taken off d after the add, so 502 is the
            // mission expected to have none.
            if (t[1] == null) d.remove("start_time");
        }
        assertTrue(GridManager.getInstance().setupFeature(GridFeature.OPERATOR));
        MissionList underway = new MissionList(states(MissionStatus.UNDERWAY), activity);
        assertEquals(3, underway.size());
        // 503 at 10:00 comes before 501 at 12:00, and 502, with no time, comes last.
        assertEquals("503", underway.getMission(0).missionId);
        assertEquals("501", underway.getMission(1).missionId);
        assertEquals("502", underway.getMission(2).missionId);
    }

    @Test
    public void missionsCompareWhenTheServerLeavesOutTheAcceptedCouriers() {
        App.launch();
        // A delivery without the accepted couriers field; both missions parse it the same way and
        // compare equal.
        String json = "{\"id\":\"1\",\"status_id\":\"2\",\"vehicle_id\":\"1\",\"item\":\"box\",\"locations\":[]}";
        Mission a = Mission.fromJson(json), b = Mission.fromJson(json);
        assertTrue(a.equals(b));
        // Giving only b a list of accepted couriers must make equals false in both directions.
        b.acceptedCouriers = new ArrayList<>(Arrays.asList("7"));
        assertFalse(a.equals(b));
        assertFalse(b.equals(a));
    }

    @Test
    public void rejectingOneOfTwoLookalikeOffersDropsThatOne() throws Exception {
        MainActivity activity = launchAsCourier("7");
        JsonObject twin = delivery("1", "7", "-1");
        // Copies the offer's stored start_time, so the two offers differ only in id and sort next
        // to each other.
        twin.add("start_time", RestApi.deliveries.get(offer).get("start_time"));
        RestApi.addDelivery(twin);
        GridManager g = GridManager.getInstance();
        assertTrue(g.setupFeature(GridFeature.OPERATOR));
        MissionList offers = new MissionList(states(MissionStatus.INITIAL, MissionStatus.NEW), activity);
        assertEquals(2, offers.size());
        String kept = offers.getMission(0).missionId;
        // The rejected offer must be the one removed, both from the list and from GridManager's
        // missions.
        assertTrue(g.rejectMission(offers.getMission(1)));
        App.waitFor(() -> offers.size() == 1, 15000);
        assertEquals(kept, offers.getMission(0).missionId);
        assertEquals(kept, g.getMissionsWithStates(states(MissionStatus.INITIAL)).get(0).missionId);
    }

    /** Lists made before the operator has its deliveries: the first fetch fails and they start empty. */
    @Test
    public void aListMadeBeforeTheDeliveriesLoadTakesUpdatesAndChangesOnTheUiThread() throws Exception {
        MainActivity activity = launchAsCourier("7");
        MissionList assigned = new MissionList(states(MissionStatus.ASSIGNED), activity);
        MissionList active = new MissionList(states(MissionStatus.ASSIGNED, MissionStatus.UNDERWAY), activity);
        // Made before setupFeature, the list's first fetch fails and it starts empty.
        assertEquals(0, assigned.size());
        assertTrue(GridManager.getInstance().setupFeature(GridFeature.OPERATOR));
        boolean[] told = {false};
        assigned.listener = new MissionListener() {
            public void onMissionAdded() { told[0] = true; }
            public void onMissionUpdated(int position) { }
            public void onMissionRemoved(int position) { }
        };
        assigned.onBroadcastReceived("GRID_MISSION_ADDED", null); // on the UI thread, as the hub calls it
        Thread.sleep(1000); // the reload runs in the background while the UI thread does nothing
        // Still empty after a second of sleep, because the new result is not applied until
        // App.waitFor runs. So it reaches the list on the UI thread, not straight from the
        // background reload, and onMissionAdded follows.
        assertEquals(0, assigned.size());
        App.waitFor(() -> told[0], 5000);
        assertEquals(1, assigned.size());

        // Moving mine to status "3" must carry it into the ASSIGNED-or-UNDERWAY list as UNDERWAY
        // and out of the ASSIGNED-only list.
        RestApi.deliveries.get(mine).addProperty("status_id", "3");
        RestApi.changed(mine);
        App.waitFor(() -> active.size() == 1 && active.getMission(0).getStatus() == MissionStatus.UNDERWAY, 15000);
        assertEquals(0, assigned.size());
    }

    @Test
    public void aWrongHashAnUnknownCourierAForgottenSessionAndAnUnreachableServerFail() throws Exception {
        launchAsCourier("8");
        GridManager g = GridManager.getInstance();
        assertFalse(g.setupFeature(GridFeature.OPERATOR)); // no courier 8: the load fails
        g.setOperatorKey(g.hash("another"));
        g.setIdentificationNumber("7");
        assertFalse(g.setupFeature(GridFeature.OPERATOR)); // /api/login answers 401
        // A failed login leaves no courier loaded.
        assertNull(g.getCourier());
        g.save();
        // Only after save does the same setup succeed.
        assertTrue(g.setupFeature(GridFeature.OPERATOR));
        Mission offered = g.getMissionWithId(offer);
        // Forgetting every session on the server makes the next call answer Unauthorized, which
        // acceptMission raises as a RuntimeException with that message.
        RestApi.sessions.clear();
        try {
            g.acceptMission(offered);
            fail();
        } catch (RuntimeException e) {
            assertEquals("Unauthorized", e.getMessage());
        }
        String host = ServerConfig.primaryServerHost;
        // Binding port 0 picks a free port; closing the socket at the end of the try leaves
        // nothing listening there, so connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            ServerConfig.primaryServerHost = "localhost:" + closed.getLocalPort();
        }
        try {
            assertFalse(g.setupFeature(GridFeature.OPERATOR));
            g.acceptMission(offered);
            fail();
        } catch (RuntimeException e) { // no response: the network error is kept
            assertEquals(RetrofitError.Kind.NETWORK, ((RetrofitError) e.getCause()).getKind());
        } finally {
            // Restores the host so later tests reach the server again.
            ServerConfig.primaryServerHost = host;
        }
    }
}
