package com.da.grid.infra.models;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * A single stop located inside a mission's route.
 */
public class Stop {

    /**
     * Stop identifier.
     */
    @SerializedName("id")
    public String stopId;

    /**
     * Stop type. Options can be:
     *      - Pickup
     *      - Dropoff
     */
    @SerializedName("type")
    public String type;

    /**
     * Identifier of this stop's mission.
     */
    @SerializedName("delivery_id")
    public String deliveryId;

    /**
     * Physical address of this stop.
     */
    @SerializedName("address")
    public String address;

    /**
     * Name of the person to be met in this stop.
     */
    @SerializedName("name")
    public String contactName;

    /**
     * Phone number used to contact the person associated with this stop.
     */
    @SerializedName("phone")
    public String phone;

    /**
     * Current status of this stop.
     */
    @SerializedName("status_id")
    public String statusId;

    /**
     * The stop's completed time as defined in the server.
     */
    @SerializedName("completed_timestamp")
    public Date completedTime;

    /**
     * Notes for this stop.
     */
    @SerializedName("notes")
    public String notes;

    /**
     * Compare stop equality by identifier, type, address and status.
     * @param other object to be used in the comparison.
     * @return true if these two objects equals in their values.
     */
    @Override
    public boolean equals(Object other) {
        // Only stopId, type, address and statusId count. Contact name, phone, notes and completion
        // time never affect equality.
        if (other == this) {
            return true;
        }

        if (!(other instanceof Stop)) {
            return false;
        }

        Stop otherStop = (Stop)other;
        if (!TextUtils.equals(this.stopId, otherStop.stopId)) { return false; }

        ArrayList<Boolean> checkResults = new ArrayList<Boolean>();
        checkResults.add(TextUtils.equals(this.type, otherStop.type));
        checkResults.add(TextUtils.equals(this.address, otherStop.address));
        checkResults.add(TextUtils.equals(this.statusId, otherStop.statusId));

        for (boolean result: checkResults) {
            if (!result) {
                return false;
            }
        }

        return true;
    }

    /**
     * Hashes the same fields that equals compares.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {stopId, type, address, statusId});
    }

    /**
     * Serialize current object to a JSON string.
     * @return Serialized JSON string.
     */
    public String toJson() {
        // Gson writes the @SerializedName keys, so the output uses the same field names it reads.
        Gson gson = new Gson();
        return gson.toJson(this, Stop.class);
    }

    /**
     * Deserialize a JSON string to Stop object.
     * @param json JSON String to be deserialized.
     * @return Stop instance.
     */
    public static Stop fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, Stop.class);
    }

    /**
     * @return true if the stop associated to this mission was marked as delivered.
     */
    public Boolean isDelivered() {
        // statusId must be a numeric string or parseInt throws. Stops share mission status codes,
        // so "4" means delivered. Unknown codes map to null and count as not delivered.
        return MissionStatus.fromCode(Integer.parseInt(this.statusId)) == MissionStatus.DELIVERED;
    }
}
