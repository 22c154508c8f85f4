/*
 * String action names for events passed between parts of the app, each equal to its own constant
 * name. GridManager sends three of them through BroadcastHub.notifyListeners.
 * UPDATE_BADGE_COUNT_REQUEST goes out with no arguments when no payment request is pending.
 * PENDING_PAYMENT_NOTIFICATION goes out with a Bundle carrying the first request under "payload".
 * GRID_SHIFT_CHANGED goes out with no arguments after a shift change succeeds.
 */
package com.ellenia.grid.infra;

public class BroadcastActions {

    public final static String HOME_REQUESTED_NOTIFICATION = "HOME_REQUESTED_NOTIFICATION";
    public final static String RESET_MAIN_SCREEN_NOTIFICATION = "RESET_MAIN_SCREEN_NOTIFICATION";
    /**
     * The payload string is PaymentRequest.toString() of the first pending request only; listeners
     * hear nothing about the rest until it is gone.
     */
    public final static String PENDING_PAYMENT_NOTIFICATION = "PENDING_PAYMENT_NOTIFICATION";
    public final static String RATING_REQUEST_NOTIFICATION = "RATING_REQUEST_NOTIFICATION";
    public final static String UPDATE_BADGE_COUNT_REQUEST = "UPDATE_BADGE_COUNT_REQUEST";

    public final static String PROFILE_SCREEN_REQUESTED = "PROFILE_SCREEN_REQUESTED";
    public final static String INPROGRESS_SCREEN_REQUESTED = "INPROGRESS_SCREEN_REQUESTED";
    public final static String TRACKING_SCREEN_REQUESTED = "TRACKING_SCREEN_REQUESTED";
    public final static String HISTORY_SCREEN_REQUESTED = "HISTORY_SCREEN_REQUESTED";

    public final static String SIGNATURE_SCREEN_REQUESTED = "SIGNATURE_SCREEN_REQUESTED";

    public final static String GRID_CUSTOMER_MISSION_REFRESH_REQUESTED = "GRID_CUSTOMER_MISSION_REFRESH_REQUESTED";
    public final static String GRID_CUSTOMER_MISSIONS_UPDATED = "GRID_CUSTOMER_MISSIONS_UPDATED";

    public final static String GRID_CLEAR_FRAGMENTS = "GRID_CLEAR_FRAGMENTS";
    public final static String GRID_RESTART_REQUIRED = "GRID_RESTART_REQUIRED";
    public final static String GRID_SHIFT_CHANGED = "GRID_SHIFT_CHANGED";
    public final static String GRID_OPERATOR_ACTIVATED = "GRID_OPERATOR_ACTIVATED";
    public final static String GRID_OPERATOR_DEACTIVATED = "GRID_OPERATOR_DEACTIVATED";
    public final static String GRID_OPERATOR_RELOAD = "GRID_OPERATOR_RELOAD";

    public final static String GRID_COURIER_UPDATED = "GRID_COURIER_UPDATED";
    public final static String GRID_ADDRESS_UPDATED = "GRID_ADDRESS_UPDATED";
    public final static String GRID_MISSION_UPDATED = "GRID_MISSION_UPDATED";
    public final static String GRID_MISSION_ADDED = "GRID_MISSION_ADDED";
    public final static String GRID_MISSION_REMOVED = "GRID_MISSION_REMOVED";
    public final static String GRID_MESSAGING_UPDATE = "GRID_MESSAGING_UPDATE";
    public final static String GRID_MESSAGING_DELETE = "GRID_MESSAGING_DELETE";

}
