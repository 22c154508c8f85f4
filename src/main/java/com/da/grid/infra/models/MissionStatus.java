package com.da.grid.infra.models;

/**
 * Status of the mission, with code mapping to values returned by the backend.
 */
public enum MissionStatus {
    /**
     * Placeholder value, not returned by fromCode.
     */
    DUMMY,

    /**
     * Mission exists, waiting for assginment.
     */
    INITIAL,

    /**
     * Mission has been assigned to a specific courier.
     */
    ASSIGNED,

    /**
     * Mission being performed.
     */
    UNDERWAY,

    /**
     * Mission has been delivered.
     */
    DELIVERED,

    /**
     * Mission has been cancelled.
     */
    CANCELLED,

    /**
     * Mission is pending.
     */
    PENDING,

    /**
     * Mission was just created.
     */
    NEW;

    /**
     * Generate an instance of MissionState from value constants at the server.
     * @param statusCode Code from the backend indicating current mission's status.
     * @return Status instance associated with the code.
     */
    public static MissionStatus fromCode(int statusCode) {
        // Because DUMMY takes ordinal 0, each code equals its constant's ordinal, e.g. 4 is
        // DELIVERED with ordinal 4. Other codes return null.
        switch (statusCode) {
            case 1: return MissionStatus.INITIAL;
            case 2: return MissionStatus.ASSIGNED;
            case 3: return MissionStatus.UNDERWAY;
            case 4: return MissionStatus.DELIVERED;
            case 5: return MissionStatus.CANCELLED;
            case 6: return MissionStatus.PENDING;
            case 7: return MissionStatus.NEW;
            default: return null;
        }
    }

    @Override
    public String toString() {
        // Prints the ordinal, which matches the backend code, e.g. DELIVERED gives "4" and DUMMY
        // gives "0". Reordering the constants changes both.
        return String.valueOf(this.ordinal());
    }
}
