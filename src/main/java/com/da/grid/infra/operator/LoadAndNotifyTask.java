/*
 * Runnable that reloads the operator's missions on whatever thread runs it and then posts
 * GRID_MISSION_ADDED to the UI thread.
 */
package com.da.grid.infra.operator;

import android.app.Activity;

import com.da.grid.infra.utils.BroadcastHub;

class LoadAndNotifyTask implements Runnable {

    final GridOperator operator;

    LoadAndNotifyTask(GridOperator operator) {
        this.operator = operator;
    }

    @Override
    public void run() {

        // update missions
        operator.loadMissions();

        // notify UI for data changed (runs on UI thread)
        ((Activity) GridOperator.context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                BroadcastHub.getInstance().notifyListeners("GRID_MISSION_ADDED", null);

            }
        });
    }
}
