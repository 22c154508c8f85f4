/*
 * Gson-mapped item with an id and a localized name; label has no serialized name.
 */
package com.da.grid.infra.models;

import com.google.gson.annotations.SerializedName;

public class LocalizedItem {
    @SerializedName("name_localized")
    public String nameLocalized;

    @SerializedName("id")
    public String id;

    public String label;
}
