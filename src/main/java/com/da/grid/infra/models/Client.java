package com.da.grid.infra.models;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a business entity with an address.
 */
public class Client {

    /**
     * Client identifier.
     */
    @SerializedName("id")
    private String id;

    /**
     * Name of the client.
     */
    @SerializedName("name")
    private String name;

    /**
     * Address of the client.
     */
    @SerializedName("address")
    private String address;

    /**
     * Phone number associated with the client.
     */
    @SerializedName("phone")
    private String phone;
    /**
     * Notes about the client.
     */
    @SerializedName("notes")
    private String notes;


    /**
     * Gson reads and writes the private fields directly, so these accessors play no part in JSON
     * mapping.
     */
    public String getId() { return this.id;    }

    public void setId (String id) { this.id = id; }

    public String getName() { return this.name;    }

    public void setName (String name) { this.name = name; }

    public String getAddress() { return this.address;    }

    public void setAddress(String address) { this.address = address; }

    public String getPhone() { return this.phone;    }

    public void setPhone (String phone) { this.phone = phone; }

    public String getNotes() { return this.notes;    }

    public void setNotes (String notes) { this.notes = notes; }
}
