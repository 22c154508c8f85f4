/*
 * Runnable that reports one location fix for the operator's courier to the tracking service as a
 * single HTTP request, logging failures and discarding the response.
 */
package com.da.grid.infra.operator;

import com.ellenia.grid.infra.ServerConfig;

import android.location.Location;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class LocationUpdateTask implements Runnable {

    final GridOperator operator;
    final Location location;

    LocationUpdateTask(GridOperator operator, Location location) {
        this.operator = operator;
        this.location = location;
    }

    @Override
    public void run() {

        try {
            // The fix goes into query parameters; latitude 32.5, longitude 34.9 and accuracy 8.0
            // give "&lat=32.5&lon=34.9&acc=8.0".
            URL url = new URL("https://" + ServerConfig.trackingServiceHost + "/api/v1/tracking/locationupdate?courierid=" + operator.courierId
                    + "&lat=" + location.getLatitude() + "&lon=" + location.getLongitude() + "&acc=" + location.getAccuracy());
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            try {
                // Opening the input stream sends the request and waits for the response. The body
                // is never read, and both timeouts are 10 seconds.
                new BufferedInputStream(urlConnection.getInputStream());
            } finally {
                urlConnection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
