package com.da.grid.infra.models;

import com.google.gson.annotations.SerializedName;

/**
 * Represents an area.
 */
public class Area {

    /**
     * Area identifier.
     */
    @SerializedName("id")
    public String areaId;


    /**
     * Private, but Gson fills it by reflection from the "name" key.
     */
    @SerializedName("name")
    private String name;

    /**
     * Name of the area entity.
     */

    public String getName() { return name;}

    public void setName (String name) { this.name = name; }
}
