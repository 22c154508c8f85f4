/*
 * Keeps a list of missions whose status is in a given set, loaded and sorted when it is built,
 * then kept in step with the mission broadcasts from BroadcastHub. An added event triggers a full
 * refetch in the background. Updated and removed events carry one mission as JSON and are applied
 * in place. Each change is reported to the optional MissionListener on the UI thread, which needs
 * context to be an Activity. Only the (states, context) constructor loads and registers for
 * broadcasts; the other constructors set neither states nor context.
 */
package com.da.grid.infra.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ellenia.grid.infra.GridManager;
import com.da.grid.infra.models.Mission;
import com.da.grid.infra.models.MissionStatus;
import com.da.grid.infra.utils.BroadcastHub;
import com.da.grid.infra.utils.BroadcastListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class MissionList implements BroadcastListener {
    /**
     * Starts empty, so size and getMission work before any load; a reload swaps in a new list
     * rather than changing this one.
     */
    protected ArrayList<Mission> missions = new ArrayList<Mission>();
    /**
     * The statuses a mission must have to stay listed; used for fetching and, on update, to decide
     * whether a mission is kept or dropped.
     */
    ArrayList<MissionStatus> states;
    /**
     * Cast to Activity every time a listener callback is posted to the UI thread.
     */
    Context context;
    /**
     * Optional; each posted callback checks it for null when it runs, not when it is posted.
     */
    public MissionListener listener;

    public MissionList(ArrayList<MissionStatus> states, Context context) {
        this.states = states;
        this.context = context;
        // Runs on the calling thread before the broadcast registrations, so the first list is in
        // place before any event can change it.
        loadMissions();

        BroadcastHub.getInstance().addListenerWithDefaultContext("GRID_MISSION_ADDED", this);
        BroadcastHub.getInstance().addListenerWithDefaultContext("GRID_MISSION_UPDATED", this);
        BroadcastHub.getInstance().addListenerWithDefaultContext("GRID_MISSION_REMOVED", this);
    }

    /**
     * Takes the given list as it is, with no sorting, fetching or broadcast registration.
     */
    public MissionList(ArrayList<Mission> missions) {
        this.missions = missions;
    }

    public MissionList() {

    }

    public int size() {
        // Guards against a null list, which the list constructor can store.
        return missions == null ? 0 : missions.size();
    }
    /**
     * Uses Mission.equals, which compares content fields, so a mission with the same id but
     * changed fields gives -1.
     */
    public Integer indexOfMission(Mission mission) {
        return missions.indexOf(mission);
    }
    public Mission getMission(int i) {
        return missions.get(i);
    }

    /**
     * Fetches on a background thread and swaps the list in on the UI thread. The new list is not
     * sorted, unlike loadMissions. A full reload is reported as onMissionAdded with no position. On
     * failure the old list stays and the listener hears nothing.
     */
    private void reloadMissions() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Mission> loaded;
                try {
                    // Fetched off the UI thread; missions is only replaced later on the UI thread,
                    // so readers there never see a partly handled reload.
                    loaded = GridManager.getInstance().getMissionsWithStates(states);
                } catch (Exception e) {
                    Log.d("", "FATAL ERROR: Can't fetch missions");
                    e.printStackTrace();
                    return;
                }

                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        missions = loaded;
                        if (listener != null) {
                            listener.onMissionAdded();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Example: a known mission at index 2 whose new status is not in states is removed, giving
     * onMissionRemoved(2); if its status is still in states and its fields differ, it is replaced
     * at 2, giving onMissionUpdated(2); an unknown id with a listed status is appended, giving
     * onMissionAdded.
     */
    private void updateMission(Mission updatedMission) {
        int idx = -1;
        for (Mission mission: missions) {
            // TextUtils.equals also matches two null ids.
            if (TextUtils.equals(mission.missionId, updatedMission.missionId)) {
                idx = missions.indexOf(mission);
                break;
            }
        }

        if (idx != -1) {
            // A final copy is needed so the posted Runnable can capture the index.
            final int index = idx;
            Mission currentMission = missions.get(index);
            // An event with no change in the fields Mission.equals compares produces no callback.
            if (!currentMission.equals(updatedMission)) {
                // getStatus returns null for unknown status codes, so such a mission is dropped
                // unless states contains null.
                if (!states.contains(updatedMission.getStatus())) {
                    // The list changes at once, while the callback runs later on the UI thread
                    // with the captured index.
                    missions.remove(index);
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onMissionRemoved(index);
                            }
                        }
                    });
                } else {
                    // Removing and then inserting at the same index keeps the mission's position
                    // in the list.
                    missions.remove(index);
                    missions.add(index, updatedMission);

                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onMissionUpdated(index);
                            }
                        }
                    });
                }
            }
        } else if (idx == -1 && states.contains(updatedMission.getStatus())) {
            // New missions are appended at the end, not sorted into start-time order.
            missions.add(updatedMission);
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onMissionAdded();
                    }
                }
            });
        }
    }

    private void removeMission(Mission removedMission) {
        int index = -1;

        for (Mission mission: missions) {
            // Removal ignores the status filter; a matching id is enough.
            if (mission.missionId.equals(removedMission.missionId)) {
                index = missions.indexOf(mission);
                break;
            }
        }

        // An id that is not in the list is ignored, and no callback is made.
        if (index != -1) {
            final int idx = index;
            missions.remove(index);
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onMissionRemoved(idx);
                    }
                }
            });
        }
    }

    /**
     * On failure, missions keeps its previous value (empty on the first load) and no sort happens.
     */
    protected void loadMissions() {
        try {
            this.missions = GridManager.getInstance().getMissionsWithStates(this.states);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("", "FATAL ERROR: Can't fetch missions");
            return;
        }

        // Sort by start time; missions without a start time go last and keep their relative order
        Collections.sort(missions, new Comparator<Mission>() {
            @Override
            public int compare(Mission mission1, Mission mission2) {
                Date startTime = mission1.startTime;
                Date startTime2 = mission2.startTime;

                if (startTime == null || startTime2 == null) {
                    // Example: compare(no start time, 09:00) returns 1, so the mission with no
                    // start time sorts after the one starting at 09:00.
                    return startTime == startTime2 ? 0 : (startTime == null ? 1 : -1);
                }

                return startTime.compareTo(startTime2);
            }
        });
    }

    @Override
    public void onBroadcastReceived(String eventType, Bundle payload) {
        // An added event's payload is not used; the whole list is fetched again.
        if (eventType.equals("GRID_MISSION_ADDED")) {
            reloadMissions();
        } else if (eventType.equals("GRID_MISSION_UPDATED")) {
            // The "payload" entry holds a Mission as JSON, in the form that Mission.updateStop
            // posts it.
            Mission updatedMission = Mission.fromJson(payload.getString("payload"));
            updateMission(updatedMission);
        }  else if (eventType.equals("GRID_MISSION_REMOVED")) {
            Mission removedMission = Mission.fromJson(payload.getString("payload"));
            removeMission(removedMission);
        }
    }
}
