/*
 * Callback for a request to track a delivery by its tracking id.
 */
package com.da.grid.app.missions;

public interface TrackingListener {

    void onTrackingTapped(String trackingId);

}
