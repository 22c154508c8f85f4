package com.da.grid.infra.models;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a courier entity.
 */
public class Courier {

    /**
     * Courier identifier.
     */
    @SerializedName("id")
    public String courierId;

    /**
     * Name of the courier entity.
     */
    @SerializedName("name")
    public String name;

    /**
     * Phone number associated with the courier entity.
     */
    @SerializedName("phone")
    public String phone;

    /**
     * Identifier of the associated area.
     */
    @SerializedName("area_id")
    public String areaId;

    /**
     * Shift status identifier.
     */
    @SerializedName("in_shift")
    public String inShift;

    /**
     * Vehicle identifier.
     */
    @SerializedName("vehicle_id")
    public int vehicleId;


    /**
     * @return true if the courier is currently in shift.
     */
    public Boolean isInShift() {
        // Only the exact string "1" means in shift. Any other value, such as "0" or "true", means
        // not in shift.
        return this.inShift.equals("1");
    }
}
