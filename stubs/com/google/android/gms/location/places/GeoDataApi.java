// Stand-in for Google Play services' GeoDataApi (com.google.android.gms.location.places). The
// Play services host program is absent, so autocomplete asks the map web service (the backend
// stand-in) directly:
//   GET https://<ServerConfig.mapsHost>/maps/api/place/autocomplete/json?input=<text>&language=iw
//       [&locationbias=rectangle:<south>,<west>|<north>,<east>]
// answering {"status":"OK"|"ZERO_RESULTS"|..., "predictions":[{"place_id","description","types":[...]}]}.
package com.google.android.gms.location.places;

import android.net.Uri;

import com.da.grid.infra.utils.HttpFetcher;
import com.ellenia.grid.infra.ServerConfig;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class GeoDataApi {

    /** Place.TYPE_* codes of the web service's type names. */
    private static final Map<String, Integer> TYPE_CODES = new HashMap<String, Integer>();

    static {
        // Only these ten web-service type names are mapped, so the loop at 429 drops any other
        // name. The real Place class defines codes for many more types, so getPlaceTypes here can
        // be shorter or empty.
        TYPE_CODES.put("establishment", 34);
        TYPE_CODES.put("train_station", 92);
        TYPE_CODES.put("country", 1005);
        TYPE_CODES.put("geocode", 1007);
        TYPE_CODES.put("locality", 1009);
        TYPE_CODES.put("neighborhood", 1011);
        TYPE_CODES.put("political", 1012);
        TYPE_CODES.put("point_of_interest", 1013);
        TYPE_CODES.put("route", 1020);
        TYPE_CODES.put("street_address", 1021);
    }

    GeoDataApi() {
    }

    /**
     * Starts the query on a background thread. filter is not used (the stand-in filter has no
     * settings); bounds, when given, biases the results.
     */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(
            GoogleApiClient client, final String query, final LatLngBounds bounds, AutocompleteFilter filter) {
        final FutureTask<AutocompletePredictionBuffer> task = new FutureTask<AutocompletePredictionBuffer>(
                new Callable<AutocompletePredictionBuffer>() {
                    @Override
                    public AutocompletePredictionBuffer call() {
                        return fetch(query, bounds);
                    }
                });
        Thread worker = new Thread(task, "places-autocomplete");
        worker.setDaemon(true);
        worker.start();
        return new PendingResult<AutocompletePredictionBuffer>() {
            @Override
            public AutocompletePredictionBuffer await(long time, TimeUnit units) {
                try {
                    return task.get(time, units);
                } catch (TimeoutException e) {
                    // Cancelling with true interrupts the worker thread, so a late answer is
                    // thrown away rather than returned to a later await.
                    task.cancel(true);
                    return failed(Status.TIMEOUT, "timeout");
                } catch (InterruptedException e) {
                    return failed(Status.INTERRUPTED, "interrupted");
                } catch (ExecutionException e) {
                    return failed(Status.ERROR, String.valueOf(e.getCause()));
                }
            }
        };
    }

    private static AutocompletePredictionBuffer failed(int code, String message) {
        return new AutocompletePredictionBuffer(new Status(code, message),
                Collections.<AutocompletePrediction>emptyList());
    }

    private static AutocompletePredictionBuffer fetch(String query, LatLngBounds bounds) {
        String address = "https://" + ServerConfig.mapsHost + "/maps/api/place/autocomplete/json?input="
                + Uri.encode(query) + "&language=iw";
        if (bounds != null) {
            address += "&locationbias=" + Uri.encode("rectangle:"
                    + bounds.southwest.latitude + "," + bounds.southwest.longitude + "|"
                    + bounds.northeast.latitude + "," + bounds.northeast.longitude);
        }
        String body = HttpFetcher.fetch(address);
        if (body == null) {
            return failed(Status.NETWORK_ERROR, "no answer from " + address);
        }
        JSONObject answer;
        try {
            answer = new JSONObject(body);
        } catch (Exception e) {
            return failed(Status.NETWORK_ERROR, String.valueOf(e));
        }
        String status = answer.optString("status");
        if (!"OK".equals(status) && !"ZERO_RESULTS".equals(status)) {
            return failed(Status.ERROR, status);
        }
        List<AutocompletePrediction> predictions = new ArrayList<AutocompletePrediction>();
        JSONArray items = answer.optJSONArray("predictions");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            List<Integer> types = new ArrayList<Integer>();
            JSONArray typeNames = item.optJSONArray("types");
            for (int t = 0; typeNames != null && t < typeNames.length(); t++) {
                Integer code = TYPE_CODES.get(typeNames.optString(t));
                if (code != null) {
                    types.add(code);
                }
            }
            predictions.add(new AutocompletePrediction(item.optString("place_id"),
                    item.optString("description"), types));
        }
        return new AutocompletePredictionBuffer(new Status(Status.SUCCESS), predictions);
    }

}
