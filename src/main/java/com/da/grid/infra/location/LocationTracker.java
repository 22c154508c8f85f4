/*
 * Receives GPS fixes from the Android LocationManager and passes them to one LocationCallback. It
 * drops fixes whose coordinates equal the last one and delivers at most one fix every five
 * seconds. The static context must be set to an Activity before startGps. startGps returns false
 * when GPS is off; otherwise it registers for updates on the UI thread. stop needs startGps to
 * have run first.
 */
package com.da.grid.infra.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import org.joda.time.DateTime;
import org.joda.time.Seconds;

/**
 * Tracks location via GPS by periodically informing the LocationCallback instance added via <code>setListener</code>
 */
public class LocationTracker implements LocationListener {
	LocationCallback listener;
	Location lastLocation;
    DateTime lastUpdate;

    public static Context context;

    LocationManager locationManager;
    static int minIntervalMs = 5000; /* 5 seconds between callbacks */

    public void setListener(LocationCallback callback) {
        this.listener = callback;
    }

    public Boolean startGps() {
        locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

        Boolean result = true;

        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // no GPS?
            result = false;
        }
        else {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Asks for fixes no more often than every minIntervalMs, and only after at
                    // least 10 metres of movement.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minIntervalMs, 10, LocationTracker.this);
                }
            });
        }

        return result;
    }

    public void stop() {
        locationManager.removeUpdates(this);
    }

    private void notifyListener() {
        if(listener != null && lastLocation != null) {
            listener.onLocation(lastLocation);
        }
    }

    @Override
    public void onLocationChanged(Location location) {

        // filter locations with same co-ordinates
        if (lastLocation != null && location != null && location.getLongitude() == lastLocation.getLongitude() && location.getLatitude() == lastLocation.getLatitude())
            return;

        // A null fix also clears the stored one, and notifyListener then delivers nothing.
        lastLocation = location;

        // Fire the "onLocation" event at most once every minIntervalMs
        DateTime now = new DateTime();
        // Seconds.secondsBetween truncates to whole seconds. Fixes 4.9 s apart give 4 × 1000 =
        // 4000, which is below 5000, so the fix is not delivered; 5.0 s passes.
        if(lastUpdate == null || Seconds.secondsBetween(lastUpdate, now).getSeconds() * 1000 >= minIntervalMs) {
            lastUpdate = now;
            notifyListener();
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
}
