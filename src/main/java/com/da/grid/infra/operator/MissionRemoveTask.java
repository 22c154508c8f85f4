package com.da.grid.infra.operator;

/**
 * Removes a mission by its ID.
 */
class MissionRemoveTask implements Runnable {

    final GridOperator operator;
    final String missionId;

    MissionRemoveTask(GridOperator operator, String missionId) {
        this.operator = operator;
        this.missionId = missionId;
    }

    @Override
    public void run() {

        // remove the mission
        operator.removeMission(missionId);
    }
}
