package com.da.grid.infra.customer;

import com.da.grid.infra.models.Mission;

import java.util.Comparator;

/**
 * A comparator for missions, sorting higher mission IDs first.
 *
 */
public class MissionComparator implements Comparator {

    final CustomerMissionManager owner;

    public MissionComparator(CustomerMissionManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareById((Mission) lhs, (Mission) rhs);
    }

    /**
     * Compares two missions by their numeric IDs, in descending order.
     */
    public int compareById(Mission missionLeft, Mission missionRight) {

        Integer left = Integer.valueOf(missionLeft.missionId);
        Integer right = Integer.valueOf(missionRight.missionId);
        return right.compareTo(left);
    }
}
