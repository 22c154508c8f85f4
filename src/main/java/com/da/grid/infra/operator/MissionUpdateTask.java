package com.da.grid.infra.operator;

/**
 * Passes the ID of an updated mission to the operator.
 */
class MissionUpdateTask implements Runnable {

    final GridOperator operator;
    final String missionId;

    MissionUpdateTask(GridOperator operator, String missionId) {
        this.operator = operator;
        this.missionId = missionId;
    }

    @Override
    public void run() {

        operator.handleMissionUpdated(missionId);
    }
}
