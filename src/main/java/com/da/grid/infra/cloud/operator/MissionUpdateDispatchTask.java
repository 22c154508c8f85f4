package com.da.grid.infra.cloud.operator;

/**
 * Dispatches the update of a mission by its ID.
 */
class MissionUpdateDispatchTask implements Runnable {

    final GridOperator operator;
    final String missionId;

    MissionUpdateDispatchTask(GridOperator operator, String missionId) {
        this.operator = operator;
        this.missionId = missionId;
    }

    @Override
    public void run() {

        // dispatch update
        GridOperator.dispatchMissionUpdate(operator, missionId);
    }
}
