/*
 * Runnable that broadcasts GRID_COURIER_UPDATED with no payload, so the notification can be handed
 * to any thread or handler.
 */
package com.da.grid.infra.operator;

import com.da.grid.infra.utils.BroadcastHub;

class CourierUpdatedNotifier implements Runnable {

    final GridOperator operator;

    CourierUpdatedNotifier(GridOperator operator) {
        this.operator = operator;
    }

    @Override
    public void run() {

        BroadcastHub.getInstance().notifyListeners("GRID_COURIER_UPDATED", null);
    }
}
