/*
 * Subclasses Gson's TypeToken to capture ArrayList<Area>, so a JSON array can be read as a typed
 * list; it also holds an operator reference.
 */
package com.da.grid.infra.operator;

import com.da.grid.infra.models.Area;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AreaListToken extends TypeToken<ArrayList<Area>>{

    final GridOperator operator;

    AreaListToken(GridOperator operator) {
        this.operator = operator;
    }
}
