package com.da.grid.infra.cloud.operator;

import com.da.grid.infra.utils.BroadcastHub;

class CourierUpdatedNotifier2 implements Runnable {

    final GridOperator operator;

    CourierUpdatedNotifier2(GridOperator operator) {
        this.operator = operator;
    }

    @Override
    public void run() {
        BroadcastHub.getInstance().notifyListeners("GRID_COURIER_UPDATED", null);
    }
}
