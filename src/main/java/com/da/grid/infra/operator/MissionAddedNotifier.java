package com.da.grid.infra.operator;

import com.da.grid.infra.utils.BroadcastHub;

/**
 * Notifies listeners that a mission was added.
 */
class MissionAddedNotifier implements Runnable {

    final GridOperator operator;

    MissionAddedNotifier(GridOperator operator) {
        this.operator = operator;
    }

    @Override
    public void run() {

        // notify listeners for data changed
        BroadcastHub.getInstance().notifyListeners("GRID_MISSION_ADDED", null);
    }
}
