/*
 * Runnable that tells the tracking service that the operator's courier went on or off shift, with
 * one HTTP request and the response discarded.
 */
package com.da.grid.infra.operator;

import com.ellenia.grid.infra.ServerConfig;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ShiftUpdateTask implements Runnable {

    final GridOperator operator;
    final Boolean onShift;

    ShiftUpdateTask(GridOperator operator, Boolean onShift) {
        this.operator = operator;
        this.onShift = onShift;
    }

    @Override
    public void run() {

        try {
            // The path is built as onshift/<courierId>/<mode> or offshift/<courierId>, so courier
            // 42 with vehicleId 4 going on shift gives ".../tracking/onshift/42/bike".
            String urlStr = "https://" + ServerConfig.trackingServiceHost + "/api/v1/tracking/";
            if (onShift) {
                urlStr = urlStr + "onshift/";
            }
            else {
                urlStr = urlStr + "offshift/";
            }

            urlStr = urlStr + operator.courierId;

            // Only the on-shift path carries a transport mode.
            if (onShift) {
                // add mode of transportation
                String modeOfTransportation;
                // Vehicle IDs 1, 4 and 2 map to car, bike and scooter; any other ID also gets
                // scooter.
                switch (operator.courier.vehicleId) {
                case 1:
                    modeOfTransportation = "car";
                    break;
                case 4:
                    modeOfTransportation = "bike";
                    break;
                case 2:
                    modeOfTransportation = "scooter";
                    break;
                default:
                    // set default
                    modeOfTransportation = "scooter";
                    break;
                }

                urlStr = urlStr + "/" + modeOfTransportation;
            }

            URL url = new URL(urlStr);

            // Both timeouts are 10 seconds.
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);

            try {
                // read response
                new BufferedInputStream(urlConnection.getInputStream());

            } finally {
                urlConnection.disconnect();
            }
        } catch (Exception e) {
            // Failures are only printed; the request is not retried and no result goes back to the
            // operator.
            e.printStackTrace();
        }
    }
}
