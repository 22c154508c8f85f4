package com.da.grid.infra.models;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ellenia.grid.infra.GridManager;
import com.da.grid.infra.utils.BroadcastHub;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Represents a delivery mission.
 */
public class Mission {

    /**
     * Mission identifier.
     */
    @SerializedName("id")
    public String missionId;

    /**
     *  Mission start date and time, as defined in the server.
     */
    @SerializedName("start_time")
    public Date startTime;

    /**
     *  Mission end date and time, as defined in the server.
     */
    @SerializedName("end_time")
    public Date endTime;

    /**
     *  Code attached to the mission
     */
    @SerializedName("short_code")
    public String shortCode;

    /**
     *  Mission distance, as defined in the server.
     */
    @SerializedName("distance")
    public String distance;

    /**
     * List of stops associated with this mission.
     */
    @SerializedName("locations")
    public ArrayList<Stop> stops;

    /**
     * True if the mission is considered as a heavy item.
     */
    @SerializedName("is_heavy_item")
    public Boolean heavyItem;

    /**
     * Textual description of mission's item.
     */
    @SerializedName("item")
    public String item;

    /**
     * Client price associated to this mission.
     */
    @SerializedName("price_client")
    public String clientPrice;

    /**
     * Courier price associated to this mission.
     */
    @SerializedName("price_courier")
    public String courierPrice;

    /**
     * Vehicle type identifier associated with this mission.
     */
    @SerializedName("vehicle_id")
    public String vehicleId;

    /**
     * Waiting time associated with this mission.
     */
    @SerializedName("waiting_time")
    public String waitingTime;

    /**
     * Current status of this mission.
     */
    @SerializedName("status_id")
    public String statusId;

    /**
     * Client identifier associated with this mission.
     */
    @SerializedName("client_id")
    public String clientId;

    /**
     * Deserialized from the "client" key and exposed only through getClient.
     */
    @SerializedName("client")
    private Client client;

    /**
     *  If other than -1, the mission is assigned to a courier with this ID.
     */
    @SerializedName("courier_id")
    public String courierId;

    /**
     * Identifiers of the couriers that accepted this mission.
     */
    @SerializedName("couriers_accepted")
    public ArrayList<String> acceptedCouriers;

    /**
     * Identifiers of the couriers invited to this mission.
     */
    @SerializedName("couriers_invited")
    public ArrayList<String> invitedCouriers;

    /**
     *  The mission's completed time as defined in the server.
     */
    @SerializedName("completed_timestamp")
    public Date completedTime;

    /**
     * Notes from courier.
     */
    @SerializedName("courier_notes")
    public String courierNotes;

    /**
     *  Flagged status for this mission, not serialized.
     */
    public transient Boolean flagged;

    /**
     *  Mission tag, not serialized.
     */
    public transient String tag;

    /**
     * Logs when this instance is finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            Log.d("GridMission", "Finalizing [" + missionId + "]");
        } finally {
            super.finalize();
        }
    }

    /**
     * Gson uses this no-arg constructor, so every deserialized mission logs once.
     */
    public Mission() {
        Log.d(this.getClass().getName(), "GridMission()");
    }

    /**
     * Information on the associated client.
     */

    public Client getClient() {return this.client;}

    /**
     * @return Vehicle name associated with this mission.
     */
    public String getVehicleName() {
        // vehicleId must be numeric. Codes outside 1 to 4 give a null VehicleType, which is passed
        // on as is.
        return GridManager.getInstance().getVehicleNameByType(VehicleType.fromCode(Integer.valueOf(this.vehicleId)));
    }

    /**
     * @return Mission's status, in the form of a MissionStatus instance.
     */
    public MissionStatus getStatus() {
        // Returns null for codes outside 1 to 7, which callers such as MissionList compare against
        // their states.
        return MissionStatus.fromCode(Integer.valueOf(this.statusId));
    }

    /**
     * @return Pickup stop assocated with this mission.
     */
    public Stop getPickupStop() {
        // Returns the first stop whose type is exactly "pickup" (case-sensitive), or null when
        // there is none.
        for (Stop stop: this.stops) {
            if (stop.type.equals("pickup")) {
                return stop;
            }
        }

        return null;
    }

    /**
     * @return List of the dropoff stops of this mission.
     */
    public ArrayList<Stop> getDropoffStops() {
        // Keeps the stops in their original route order.
        ArrayList<Stop> dropoffStops = new ArrayList<Stop>();

        for (Stop stop: this.stops) {
            if (stop.type.equals("dropoff")) {
                dropoffStops.add(stop);
            }
        }

        return dropoffStops;
    }

    /**
     * @return true if this mission has a pickup stop that has been marked as delivered.
     */
    public boolean isPickupDelivered() {
        for (Stop stop: this.stops) {
            if (stop.type.equals("pickup") && stop.isDelivered()) {
                return true;
            }
        }

        return false;
    }

    public boolean isAssigned() {
        // "-1" marks an unassigned mission.
        return !this.courierId.equals("-1");
    }

    public boolean isInvited() {
        if (invitedCouriers == null) {
            return false;
        }

        String myCourierId = GridManager.getInstance().getIdentificationNumber();

        return invitedCouriers.contains(myCourierId);
    }

    /**
     * An unassigned mission is neither assigned to another courier nor to me.
     */
    public boolean isAssignedToOtherCourier() {
        if (this.courierId.equals("-1")) {
            return false;
        }

        return !GridManager.getInstance().getIdentificationNumber().equals(this.courierId);
    }

    public boolean isAssignedToMe() {
        if (this.courierId.equals("-1")) {
            return false;
        }

        return GridManager.getInstance().getIdentificationNumber().equals(this.courierId);
    }

    /**
     * @return true if the current courier is contained in the accepted couriers array.
     */
    public boolean isAcceptedByMe() {
        // False when there is no current courier or nobody has accepted yet.
        Courier myCourier = GridManager.getInstance().getCourier();
        if (myCourier == null) {
            return false;
        }
        else if (this.acceptedCouriers == null || this.acceptedCouriers.size() == 0) {
            return false;
        }

        return this.acceptedCouriers.contains(myCourier.courierId);
    }

    /**
     * @return start date and time of this mission, in the form of a String.
     */
    
    public String getStartTimeString() {
        if (this.startTime == null) {
            return "";
        }

        // A new formatter per call uses the device's default time zone. The 24-hour output looks
        // like "14:05". A null time gives "".
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(this.startTime);
    }
    
    public String getStartDateString() {
        if (this.startTime == null) {
            return "";
        }

        // Day.month.two-digit-year, e.g. 3 July 2024 gives "03.07.24".
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yy");
        return formatter.format(this.startTime);
    }

    /**
     * @return mission's end time, in the form of a String.
     */
    
    public String getEndTimeString() {
        if (this.endTime == null) {
            return "";
        }

        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(this.endTime);
    }

    public String getEndDateString() {
        if (this.endTime == null) {
            return "";
        }

        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yy");
        return formatter.format(this.endTime);
    }

    /**
     * @return complete time of the current mission. If the actual complete time is null, an empty string is returned.
     */

    public String getCompletedTimeString() {
        if (this.completedTime == null) { return ""; }

        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(this.completedTime);
    }

    /**
     * @return complete date of the current mission. If the actual complete time is null, an empty string is returned.
     */

    public String getCompletedDateString() {
        if (this.completedTime == null) { return ""; }

        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yy");
        return formatter.format(this.completedTime);
    }

    /**
     * Serialize current object to a JSON string.
     * @return serialized JSON string.
     */
    public String toJson() {
        // flagged and tag are transient, so Gson skips them and a round trip through JSON drops
        // them.
        Gson gson = new Gson();
        return gson.toJson(this, Mission.class);
    }

    /**
     * Deserialize a JSON string to GridMission object.
     * @param json JSON String to be deserialized.
     * @return GridMission instance.
     */
    public static Mission fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, Mission.class);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof Mission)) {
            return false;
        }

        // Stops and accepted couriers are compared only by count; a missing accepted list counts
        // as empty.
        Mission otherMission = (Mission)other;
        ArrayList<Boolean> checkResults = new ArrayList<Boolean>();

        checkResults.add(TextUtils.equals(this.missionId, otherMission.missionId));
        checkResults.add(TextUtils.equals(this.vehicleId, otherMission.vehicleId));
        checkResults.add(this.getStatus() == otherMission.getStatus());
        checkResults.add(this.stops.size() == otherMission.stops.size());
        checkResults.add((this.acceptedCouriers == null ? 0 : this.acceptedCouriers.size())
                == (otherMission.acceptedCouriers == null ? 0 : otherMission.acceptedCouriers.size()));
        checkResults.add(TextUtils.equals(this.item, otherMission.item));
        checkResults.add(TextUtils.equals(this.courierPrice, otherMission.courierPrice));

        // Start and end times count only when both sides have them, so a missing time never makes
        // missions unequal.
        if (this.startTime != null && otherMission.startTime != null) {
            checkResults.add(this.startTime.equals(otherMission.startTime));
        }

        if (this.endTime != null && otherMission.endTime != null) {
            checkResults.add(this.endTime.equals(otherMission.endTime));
        }

        checkResults.add(this.heavyItem == otherMission.heavyItem);
        checkResults.add(TextUtils.equals(this.waitingTime, otherMission.waitingTime));
        checkResults.add(TextUtils.equals(this.courierId, otherMission.courierId));
        checkResults.add(TextUtils.equals(this.courierNotes, otherMission.courierNotes));

        for (boolean result: checkResults) {
            if (!result) {
                return false;
            }
        }

        return true;
    }

    /**
     * Equal missions share their missionId, so it alone is hashed.
     */
    @Override
    public int hashCode() {
        return missionId == null ? 0 : missionId.hashCode();
    }

    /**
     * Ignores stops for another mission, unknown stop ids and unchanged stops. Otherwise it
     * replaces the stop in place and broadcasts the whole mission as GRID_MISSION_UPDATED under
     * "payload", the key MissionList reads.
     */
    private void updateStop(Stop updatedStop) {
        if (!updatedStop.deliveryId.equals(missionId)) { return; }

        int idx = -1;
        for (Stop stop: this.stops) {
            if (stop.stopId.equals(updatedStop.stopId)) {
                idx = this.stops.indexOf(stop);
                break;
            }
        }

        if (idx == -1) {
            return;
        }
        Stop currentStop = this.stops.get(idx);

        if (currentStop.equals(updatedStop)) {
            return;
        }

        this.stops.remove(idx);
        this.stops.add(idx, updatedStop);

        Log.d(this.getClass().getName(), "Notifying instance update... [" + missionId + "]");
        Bundle missionData = new Bundle();
        missionData.putString("payload", this.toJson());
        BroadcastHub.getInstance().notifyListeners("GRID_MISSION_UPDATED", missionData);
    }
}
