/*
 * Receives MissionList changes on the UI thread; positions are list indexes.
 */
package com.da.grid.infra.adapters;

public interface MissionListener {
    void onMissionAdded();
    void onMissionUpdated(int position);
    void onMissionRemoved(int position);
}
