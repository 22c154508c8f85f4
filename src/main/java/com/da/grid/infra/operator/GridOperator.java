package com.da.grid.infra.operator;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ellenia.grid.infra.GridManager;
import com.ellenia.grid.infra.ServerConfig;
import com.da.grid.infra.session.SessionClient;
import com.da.grid.infra.location.LocationCallback;
import com.da.grid.infra.location.LocationTracker;
import com.da.grid.infra.messaging.MessagingClient;
import com.da.grid.infra.models.Area;
import com.da.grid.infra.models.Courier;
import com.da.grid.infra.models.LocalizedItem;
import com.da.grid.infra.models.Mission;
import com.da.grid.infra.models.MissionStatus;
import com.da.grid.infra.models.Stop;
import com.da.grid.infra.models.VehicleType;
import com.da.grid.infra.protocols.IAreaManager;
import com.da.grid.infra.protocols.ICourierManager;
import com.da.grid.infra.protocols.IMissionManager;
import com.da.grid.infra.protocols.IOperatorProvider;
import com.da.grid.infra.protocols.IVehicleManager;
import com.da.grid.infra.utils.BroadcastHub;
import com.da.grid.infra.utils.BroadcastListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class GridOperator extends SessionClient implements LocationCallback, IOperatorProvider, BroadcastListener {

    Courier courier;
    String courierId;

    public static Context context;

    private ICourierManager courierManager;
    private IMissionManager missionManager;

    private ArrayList<LocalizedItem> vehicles;
    private ArrayList<Area> areas;
    private ArrayList<Mission> missions;

    private MessagingClient messagingClient;
    private LocationTracker shiftTracker;

    private ExecutorService executor;

    public static final String MISSION_KEY = "KEY_GRID_MISSION";
    public static final String ADDRESS_KEY = "KEY_GRID_ADDRESS";

    /**
     * BroadcastListener Callback
     */
    @Override
    public void onBroadcastReceived(String action, Bundle payload) {
        if (executor == null || executor.isTerminated() || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(1);
        }

        if (action.equals("GRID_MESSAGING_UPDATE")) {
            String deliveryId = payload.getString("deliveryId");
            MissionUpdateTask task = new MissionUpdateTask(this, deliveryId);
            executor.execute(task);

        } else if (action.equals("GRID_MESSAGING_DELETE")) {
            String deliveryId = payload.getString("deliveryId");
            MissionRemoveTask task = new MissionRemoveTask(this, deliveryId);
            executor.execute(task);

        } else if (action.equals("GRID_OPERATOR_RELOAD")) {
            reloadOperator();

        } else if (action.equals("GRID_ADDRESS_UPDATED")) {
            updateMissionAddress(Stop.fromJson(payload.getString("payload")));
        }
    }

    /**
     * Constructor
     *
     * @param courierId id of the courier
     */
    public GridOperator(String courierId) {
        this.courierId = courierId;
    }

    /**
     * Stops location tracking.
     */
    public void stopLocationTracking() {
        this.shiftTracker.stop();
    }

    /**
     * Make sure operator object did load up and is setup correctly
     */
    @Override
    public Boolean ensureLoggedIn() {
        super.ensureLoggedIn();

        if (!this.loggedIn) {
            this.initApis();
            return Boolean.valueOf(false);
        }

        executor = Executors.newFixedThreadPool(1);

        this.initApis();

        if (this.courierId != null && !this.courierId.isEmpty()) {
            this.messagingClient = new MessagingClient();
            this.messagingClient.context = context;
            this.messagingClient.start();

            this.shiftTracker = new LocationTracker();
            this.shiftTracker.setListener(this);
            LocationTracker.context = context;

            try {
                Log.d("GridOperator", "Initializing courier");
                this.courier = this.courierManager.courierWithId(this.courierId);

            } catch (Exception e) {
                e.printStackTrace();
                return Boolean.valueOf(false);
            }

            if (this.courier.isInShift()) {
                this.shiftTracker.startGps();
            }

            loadVehicles();
            loadAreas();
            loadMissions();
        }

        return Boolean.valueOf(true);
    }

    /**
     * Lower operator down. Shuts down the executor and stops the messaging client.
     */
    public void pause() {
        Log.d(getClass().getName(), "pause()");
        if (executor != null)
            executor.shutdown();
        if (messagingClient != null)
            messagingClient.stop();
    }

    /**
     * Resume operations.
     */
    public void resume() {
        Log.d(getClass().getName(), "resume()");

        executor = Executors.newFixedThreadPool(1);

        if (messagingClient != null) {
            messagingClient.start();

            // We only reload operator in a case we actually got courier data
            //
            if (courier != null) {
                loadMissions();
                ((Activity) context).runOnUiThread(new MissionAddedNotifier(this));
            }
        }
    }

    // -- Private Methods and Utils ---------------------------------------------------------------

    /**
     * Remove particular mission
     *
     * @param missionId id of the mission to remove
     */
    void removeMission(String missionId) {
        if (missions == null) {
            Log.d(getClass().getName(), "FATAL ERROR: Mission cache is empty!");
            return;
        }

        int position = -1;

        for (Mission m : this.missions) {
            if (m.missionId.equals(missionId)) {
                position = this.missions.indexOf(m);
                break;
            }
        }

        if (position != -1) {
            Mission toBeRemoved = this.missions.get(position);
            this.missions.remove(toBeRemoved);

            Bundle payload = new Bundle();
            payload.putString("payload", toBeRemoved.toJson());
            BroadcastHub.getInstance().notifyListeners("GRID_MISSION_REMOVED", payload);
        }

    }

    /**
     * When messaging broadcasts update for mission present in instance.
     *
     * @param missionId id of the updated mission
     */
    final void handleMissionUpdated(final String missionId) {
        Log.d(getClass().getName(), "handleOnMissionUpdated() [" + missionId + "]");

        if (this.missions == null) {
            Log.d(getClass().getName(), "FATAL ERROR: Mission cache is empty!");
            return;
        }

        int position = -1;

        for (Mission m : this.missions) {
            if (m.missionId.equals(missionId)) {
                position = this.missions.indexOf(m);
                break;
            }
        }

        // -----------------------------------------------------------------------------------------
        //
        // Mission is not in the cache yet: fetch it and add it if it was accepted by this courier.
        //
        if (position == -1) {
            Mission newMission;

            try {
                newMission = missionManager.getMissionWithId(missionId).get(0);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(getClass().getName(), "-- handleOnMissionUpdated() [" + missionId + "]");
                return;
            }

            if (newMission.isAcceptedByMe()) {
                this.missions.add(newMission);
            }

            ((Activity) context).runOnUiThread(new MissionAddedNotifier(this));
            Log.d(getClass().getName(), "-- handleOnMissionUpdated() [" + missionId + "]");
            return;
        }

        Mission newMission = null;
        Mission oldMission = this.missions.get(position);

        try {
            ArrayList<Mission> missionStates = missionManager.getMissionWithId(missionId);
            if (missionStates.size() != 0) {
                newMission = missionStates.get(0);
            }

            if (newMission == null) {
                throw new Exception();

            } else {
                if (!newMission.isInvited() && newMission.getStatus().equals(MissionStatus.INITIAL)) {
                    // --------------------------------------------------------------------------------------------
                    //
                    // Mission is no longer invited and is back in its initial state: drop it from the cache.
                    //
                    this.missions.remove(oldMission);
                    Bundle payload = new Bundle();
                    payload.putString("payload", newMission.toJson());
                    BroadcastHub.getInstance().notifyListeners("GRID_MISSION_REMOVED", payload);

                    Log.d(getClass().getName(), "-- handleOnMissionUpdated() [" + missionId + "]");
                    return;
                }
            }

        } catch (Exception e) {
            Log.d("", "FATAL ERROR: Can't fetch delivery with id " + missionId);
            e.printStackTrace();
            Log.d(getClass().getName(), "-- handleOnMissionUpdated() [" + missionId + "]");
            return;
        }

        this.replaceMission(oldMission, newMission);
        if (newMission != null) {
            ((Activity) context).runOnUiThread(new MissionUpdatedNotifier(this, newMission));
        }

        Log.d(getClass().getName(), "-- handleOnMissionUpdated() [" + missionId + "]");
    }

    /**
     * Setup APIs
     */
    private void initApis() {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://" + ServerConfig.primaryServerHost)
                .setConverter(new GsonConverter(gson))
                .setClient(new OkClient())
                .setRequestInterceptor(new AuthInterceptor(this))
                .setErrorHandler(new RestartErrorHandler(this))
                .build();

        if (ServerConfig.useTestServer) {
            restAdapter.setLogLevel(RestAdapter.LogLevel.FULL);
        }

        this.courierManager = restAdapter.create(ICourierManager.class);
        this.missionManager = restAdapter.create(IMissionManager.class);

        BroadcastHub.getInstance().addListenerWithDefaultContext("GRID_MESSAGING_UPDATE", this);
        BroadcastHub.getInstance().addListenerWithDefaultContext("GRID_MESSAGING_DELETE", this);
        BroadcastHub.getInstance().addListenerWithDefaultContext("GRID_OPERATOR_RELOAD", this);
        BroadcastHub.getInstance().addListenerWithDefaultContext("GRID_ADDRESS_UPDATED", this);
    }

    /**
     * Replaces the cached mission with its new version, or removes it when there is none.
     */
    private void replaceMission(Mission oldMission, Mission newMission) {
        if (newMission != null) {
            int position = -1;

            for (Mission mission : this.missions) {
                if (mission.missionId.equals(newMission.missionId)) {
                    position = this.missions.indexOf(mission);
                    break;
                }
            }

            if (position != -1) {
                this.missions.remove(position);
                this.missions.add(position, newMission);
            }

        } else {
            this.missions.remove(oldMission);
        }
    }

    /**
     * Loads vehicles from preferences, or fetches them from the server and stores them there.
     */
    private void loadVehicles() {
        SharedPreferences preferences = ((Activity) context).getPreferences(Context.MODE_PRIVATE);
        Gson gson = new Gson();

        String json = preferences.getString("vehicles", "");

        if (!TextUtils.isEmpty(json)) {
            this.vehicles = gson.fromJson(json, new LocalizedItemListToken(this).getType());

        } else {
            IVehicleManager vehicleManager = new RestAdapter.Builder()
                    .setEndpoint("https://" + ServerConfig.primaryServerHost)
                    .setClient(new OkClient())
                    .setRequestInterceptor(new AuthInterceptor(this))
                    .setErrorHandler(new RestartErrorHandler(this))
                    .build()
                    .create(IVehicleManager.class);

            this.vehicles = vehicleManager.getVehicles();

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("vehicles", new Gson().toJson(this.vehicles));
            editor.apply();
        }
    }

    /**
     * Loads areas from preferences, or fetches them from the server and stores them there.
     */
    private void loadAreas() {
        SharedPreferences preferences = ((Activity) context).getPreferences(Context.MODE_PRIVATE);
        Gson gson = new Gson();

        String json = preferences.getString("areas", "");

        if (!TextUtils.isEmpty(json)) {
            this.areas = gson.fromJson(json, new AreaListToken(this).getType());

        } else {
            IAreaManager areaManager = new RestAdapter.Builder()
                    .setEndpoint("https://" + ServerConfig.primaryServerHost)
                    .setClient(new OkClient())
                    .setRequestInterceptor(new AuthInterceptor(this))
                    .setErrorHandler(new RestartErrorHandler(this))
                    .build().create(IAreaManager.class);

            this.areas = areaManager.getAreas();

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("areas", new Gson().toJson(this.areas));
            editor.apply();
        }
    }

    /**
     * Fetches all missions of the courier; falls back to an empty list.
     */
    final void loadMissions() {
        try {
            this.missions = courierManager.getAllMissionsForCourier(this.courierId);
            if (this.missions == null) {
                this.missions = new ArrayList<Mission>();
            }

        } catch (Exception e) {
            this.missions = new ArrayList<Mission>();
            e.printStackTrace();
            Log.d(getClass().getName(), "FATAL ERROR: Can't fetch missions!");
        }
    }

    /**
     * Execute reload sequence
     */
    private void reloadOperator() {
        if (executor.isTerminated() || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(1);
        }

        LoadAndNotifyTask task = new LoadAndNotifyTask(this);
        executor.execute(task);
    }

    // -- IOperatorProvider -----------------------------------------------------------------------

    /**
     * Returns all vehicles
     *
     * @return all vehicles
     */
    @Override
    public ArrayList<LocalizedItem> getAllVehicles() {
        return this.vehicles;
    }

    /**
     * Returns all areas
     *
     * @return all areas
     */
    @Override
    public ArrayList<Area> getAllAreas() {
        return this.areas;
    }

    /**
     * Returns all missions accordingly to provided states
     *
     * @param states list of states to be included
     * @return all missions accordingly to provided states
     */
    @Override
    public ArrayList<Mission> getMissionsWithStates(ArrayList<MissionStatus> states) {
        ArrayList<Mission> result = new ArrayList<Mission>();

        for (Mission aMission : this.missions) {
            if (states.contains(aMission.getStatus())) {
                result.add(aMission);
            }
        }

        return result;
    }

    /**
     * Create courier on server.
     *
     * @param newCourier courier to be created on server
     */
    @Override
    public void createNewCourier(Courier newCourier) {
        courierManager.createNewCourier(
                newCourier,
                new NoOpCallback(this)
        );
    }

    /**
     * Returns courier object if any
     *
     * @return courier object if any
     */
    @Override
    public Courier getCourier() {
        return this.courier;
    }

    /**
     * Returns if courier is activated
     *
     * @return true if activated
     */
    @Override
    public Boolean isCourierActivated() {
        String token = GridManager.getInstance().getIdentificationNumber();
        return (token != null && !token.isEmpty());
    }

    /**
     * Returns if courier is On Shift
     *
     * @return true if on shift
     */
    @Override
    public Boolean isOnShift() {
        return this.courier != null && this.courier.isInShift();
    }

    /**
     * Returns vehicle name using its type
     *
     * @param type type of the vehicle
     * @return name of vehicle
     */
    @Override
    public String getVehicleNameByType(VehicleType type) {
        if (this.vehicles != null) {
            for (LocalizedItem vehicle : this.vehicles) {
                if (VehicleType.fromCode(Integer.parseInt(vehicle.id)) == type) {
                    return vehicle.nameLocalized;
                }
            }

            return "";
        } else {
            return "";
        }
    }

    /**
     * Returns area name using its id
     *
     * @param id id of the area
     * @return name of area
     */
    @Override
    public String getAreanameById(String id) {
        if (this.areas != null) {
            for (Area area : this.areas) {
                if (area.areaId.equals(id)) {
                    return area.getName();
                }
            }

            return "";
        } else {
            return "";
        }
    }

    /**
     * Update area for courier
     *
     * @param id id of the area
     */
    @Override
    public Boolean updateArea(String id) {
        Courier request = courierManager.setArea(this.courierId, id);

        if (request != null) {
            this.courier = request;
            ((Activity) context).runOnUiThread(new CourierUpdatedNotifier(this));
        }

        return (request != null);
    }

    /**
     * Update vehicle
     *
     * @param id id of the vehicle
     */
    @Override
    public Boolean updateVehicle(String id) {
        Courier request = courierManager.setVehicle(this.courierId, id);

        if (request != null) {
            this.courier = request;
            ((Activity) context).runOnUiThread(new CourierUpdatedNotifier(this));
        }

        return (request != null);
    }

    /**
     * Update shift state and start or stop location tracking accordingly.
     *
     * @param state true if shift is on
     */
    @Override
    public Boolean setOnShift(boolean state) {
        Courier request = courierManager.setOnShift(this.courierId, state ? 1 : 0);

        if (request != null)
            this.courier = request;

        if (state) {
            this.shiftTracker.startGps();

        } else {
            this.shiftTracker.stop();
        }

        if (request != null) {
            postShiftUpdate(Boolean.valueOf(state));
        }

        return (request != null);
    }

    /**
     * Set new courier name
     *
     * @param name courier name
     */
    @Override
    public Boolean setCourierName(String name) {
        Courier request = courierManager.setCourierName(this.courierId, name);

        if (request != null)
            this.courier = request;

        return (request != null);
    }

    /**
     * Update mission with new state
     *
     * @param delivery mission object
     * @param status   new mission state
     */
    @Override
    public Boolean updateMission(Mission delivery, MissionStatus status) {
        Mission request = missionManager.updateMission(
                delivery.missionId,
                status
        );

        return (request != null);
    }

    /**
     * Mark particular address on mission as delivered
     *
     * @param address   address part of mission
     * @param delivered is address delivered
     */
    @Override
    public Boolean updateAddress(Stop address, Boolean delivered) {
        Stop request = missionManager.updateAddress(
                address.deliveryId,
                address.stopId,
                delivered.booleanValue() ? MissionStatus.DELIVERED : MissionStatus.INITIAL
        );

        if (request != null) {
            // Send out broadcast for changed address
            Bundle payload = new Bundle();
            payload.putString("payload", request.toJson());
            BroadcastHub.getInstance().notifyListeners("GRID_ADDRESS_UPDATED", payload);
        }

        return (request != null);
    }

    /**
     * Accept mission
     *
     * @param delivery mission to be accepted
     */
    @Override
    public Boolean acceptMission(Mission delivery) {
        ArrayList<Integer> request = missionManager.acceptMission(
                delivery.missionId,
                this.courierId
        );

        return request.size() != 0;
    }

    /**
     * Reject mission
     *
     * @param delivery mission to be rejected
     */
    @Override
    public Boolean rejectMission(Mission delivery) {
        ArrayList<Integer> request = missionManager.rejectMission(
                delivery.missionId,
                this.courierId
        );

        return request.size() != 0;
    }

    /**
     * Update important notes in mission (Special order conditions)
     *
     * @param notes description of special conditions
     * @param mission mission to be updates
     */
    @Override
    public Boolean updateNotes(String notes, Mission mission) {
        Mission request = missionManager.updateNotes(mission.missionId, notes);
        return request != null;
    }

    /**
     * Marks the mission as watched by this courier
     *
     * @param delivery mission to be watched
     */
    @Override
    public Boolean didWatchMission(Mission delivery) {
        ArrayList<Integer> request = missionManager.didWatchMission(
                delivery.missionId,
                this.courierId
        );

        return request.size() != 0;
    }

    @Override
    public Stop addressWithId(String missionId, String stopId) {
        return missionManager.addressWithId(missionId, stopId);
    }

    @Override
    public Mission getMissionWithId(String missionId) {
        ArrayList<Mission> request = missionManager.getMissionWithId(missionId);
        return request.size() == 0 ? null : request.get(0);
    }

    /**
     * Replaces the matching stop in the cached mission and broadcasts the mission update.
     *
     * @param address updated address
     */
    private void updateMissionAddress(Stop address) {
        Mission toBeUpdated = null;

        // Find the mission matching address
        for (Mission m : this.missions) {
            if (TextUtils.equals(m.missionId, address.deliveryId)) {
                toBeUpdated = m;
                break;
            }
        }

        if (toBeUpdated != null) {
            int position = -1;

            for (Stop s : toBeUpdated.stops) {
                if (s.stopId.equals(address.stopId)) {
                    position = toBeUpdated.stops.indexOf(s);
                    break;
                }
            }

            if (position != -1) {
                toBeUpdated.stops.remove(position);
                toBeUpdated.stops.add(position, address);

                Log.d(getClass().getName(), "Notifying instance update... [" + toBeUpdated.missionId + "]");

                Bundle payload = new Bundle();
                payload.putString("payload", toBeUpdated.toJson());
                BroadcastHub.getInstance().notifyListeners("GRID_MISSION_UPDATED", payload);
            }

        } else {
            Log.d(getClass().getName(), "No mission to update!");
        }
    }

    // -- LocationCallback ------------------------------------------------------------------------

    /**
     * Handles the latest location on a new thread.
     *
     * @param position latest updated location
     */
    @Override
    public void onLocation(Location position) {
        LocationUpdateTask task = new LocationUpdateTask(this, position);

        new Thread(task).start();
    }

    /**
     * Posts the shift state on a new thread.
     *
     * @param onShift new shift state
     */
    private void postShiftUpdate(Boolean onShift) {
        ShiftUpdateTask task = new ShiftUpdateTask(this, onShift);
        new Thread(task).start();
    }
}
