/*
 * Subclasses Gson's TypeToken to capture ArrayList<LocalizedItem>, so a JSON array can be read as
 * a typed list; it also holds an operator reference.
 */
package com.da.grid.infra.operator;

import com.da.grid.infra.models.LocalizedItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class LocalizedItemListToken extends TypeToken<ArrayList<LocalizedItem>> {

    final GridOperator operator;

    LocalizedItemListToken(GridOperator operator) {
        this.operator = operator;
    }
}
