/*
 * Runnable that serializes one mission with toJson, puts it in a Bundle under the key "payload",
 * and broadcasts GRID_MISSION_UPDATED. Listeners must parse that JSON string to get the mission
 * back.
 */
package com.da.grid.infra.operator;

import android.os.Bundle;

import com.da.grid.infra.models.Mission;
import com.da.grid.infra.utils.BroadcastHub;

class MissionUpdatedNotifier implements Runnable {

    final GridOperator operator;
    final Mission mission;

    MissionUpdatedNotifier(GridOperator operator, Mission mission) {
        this.operator = operator;
        this.mission = mission;
    }

    @Override
    public void run() {

        // prepare payload
        Bundle payload = new Bundle();
        payload.putString("payload", mission.toJson());

        // notify listeners for data changed
        BroadcastHub.getInstance().notifyListeners("GRID_MISSION_UPDATED", payload);
    }
}
