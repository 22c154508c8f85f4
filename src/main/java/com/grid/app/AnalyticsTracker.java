/*
 * Names the app's analytics events by screen and forwards a chosen name to one shared Facebook
 * AppEventsLogger. The static logger field starts null and is assigned in MainActivity.onCreate,
 * so track only works after that point.
 */
package com.grid.app;

import com.facebook.appevents.AppEventsLogger;

/**
 * Simple events logging module.
 */

public class AnalyticsTracker {

    /**
     * Static and shared by every caller of track; it holds no logger until MainActivity.onCreate
     * sets it.
     */
    public static AppEventsLogger logger;

    // Home screen
    public static String HOME_PHONE_ORDER = "Home screen - phone order";
    public static String HOME_PICKUP_DROPOFF_SWITCHED = "Home screen - Pickup dropoff switched";
    public static String HOME_CANCEL_TAPPED = "Home screen - Cancel tapped";

    // Location screen
    public static String LOCATION_SAVE_FAVORITE = "Location screen - Save favorite location";
    public static String LOCATION_CONTACTS_OPENED = "Location screen - Contacts opened";

    // Item screen
    public static String ITEM_CAMERA_TAP = "Item screen - camera tap";
    public static String ITEM_IMMEDIATE_OR_FLEXIBLE_TAPPED = "Item screen - Immediate or flexible tapped";



    // Price screen
    public static String PRICE_DETAILS_TAP = "Price screen - details tap";
    public static String PRICE_CANCEL_TAP = "Price screen - cancel tap";
    public static String PRICE_MISSION_ORDERED = "Price screen - mission ordered";


    /**
     * Logs the given name as an event with no extra parameters, calling the static logger
     * directly, so logger must be set first.
     */
    public static void track( String event )
    {
        logger.logEvent(event);
    }

}
