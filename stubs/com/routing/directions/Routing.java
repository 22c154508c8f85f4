// Stand-in for the directions library (com.routing.directions): one routing request. execute() asks
// the directions service (the backend stand-in) on a background thread:
//   GET https://<ServerConfig.mapsHost>/maps/api/directions/json?origin=<first>&destination=<last>
//       [&waypoints=<p1>|<p2>...]&mode=driving[&avoid=tolls][&alternatives=true]
// ('|' sent as %7C; each point as SearchQuery.toQueryString gives it, "lat,lng" or encoded text)
// answering {"status":"OK","routes":[{"overview_polyline":{"points":"<encoded>"},
//   "legs":[{"start_location":{"lat","lng"},"end_location":{...},"duration":{"value":secs},
//   "distance":{"value":metres}}]}]}
// and calls the listener back on the main thread.
package com.routing.directions;

import android.os.Handler;
import android.os.Looper;

import com.da.grid.app.model.SearchQuery;
import com.da.grid.infra.utils.HttpFetcher;
import com.ellenia.grid.infra.ServerConfig;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Routing {

    private final TravelMode travelMode;
    private final RouteType routeType;
    private final List<RouteAvoidance> avoidances;
    private final List<SearchQuery> waypoints;
    private final RoutingListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    Routing(TravelMode travelMode, RouteType routeType, List<RouteAvoidance> avoidances,
            List<SearchQuery> waypoints, RoutingListener listener) {
        this.travelMode = travelMode;
        this.routeType = routeType;
        this.avoidances = avoidances;
        this.waypoints = waypoints;
        this.listener = listener;
    }

    /** Starts the request on a background thread. */
    public void execute() {
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onRoutingStart();
            }
        });
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                route();
            }
        }, "directions");
        worker.setDaemon(true);
        worker.start();
    }

    private void deliver(Runnable call) {
        if (listener != null) {
            mainHandler.post(call);
        }
    }

    private void route() {
        final PolylineOptions line = new PolylineOptions();
        final Route route;
        try {
            String body = HttpFetcher.fetch(requestUrl());
            if (body == null) {
                throw new IllegalStateException("no answer from the directions service");
            }
            JSONObject answer = new JSONObject(body);
            if (!"OK".equals(answer.optString("status"))) {
                throw new IllegalStateException("directions status " + answer.optString("status"));
            }
            JSONObject chosen = choose(answer.getJSONArray("routes"));
            line.addAll(decodePolyline(chosen.getJSONObject("overview_polyline").getString("points")));
            List<RouteSegment> segments = new ArrayList<RouteSegment>();
            JSONArray legs = chosen.getJSONArray("legs");
            for (int i = 0; i < legs.length(); i++) {
                JSONObject leg = legs.getJSONObject(i);
                segments.add(new RouteSegment(location(leg.getJSONObject("start_location")),
                        location(leg.getJSONObject("end_location")),
                        leg.getJSONObject("duration").getInt("value")));
            }
            route = new Route(segments);
        } catch (Exception e) {
            android.util.Log.d("Routing", "routing failed", e);
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onRoutingFailure();
                }
            });
            return;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                listener.onRoutingSuccess(line, route);
            }
        });
    }

    private String requestUrl() {
        if (waypoints.size() < 2) {
            throw new IllegalStateException("a route needs at least two points");
        }
        StringBuilder url = new StringBuilder("https://").append(ServerConfig.mapsHost)
                .append("/maps/api/directions/json?origin=").append(waypoints.get(0).toQueryString())
                .append("&destination=").append(waypoints.get(waypoints.size() - 1).toQueryString());
        if (waypoints.size() > 2) {
            url.append("&waypoints=");
            for (int i = 1; i < waypoints.size() - 1; i++) {
                if (i > 1) {
                    url.append("%7C");
                }
                url.append(waypoints.get(i).toQueryString());
            }
        }
        url.append("&mode=").append(travelMode.value);
        if (!avoidances.isEmpty()) {
            url.append("&avoid=");
            for (int i = 0; i < avoidances.size(); i++) {
                if (i > 0) {
                    url.append("%7C");
                }
                url.append(avoidances.get(i).value);
            }
        }
        if (routeType == RouteType.SHORTEST) {
            url.append("&alternatives=true");
        }
        return url.toString();
    }

    /** The first route, or with SHORTEST the one with the least total distance. */
    private JSONObject choose(JSONArray routes) throws Exception {
        JSONObject best = routes.getJSONObject(0);
        if (routeType == RouteType.SHORTEST) {
            long bestDistance = distance(best);
            for (int i = 1; i < routes.length(); i++) {
                long d = distance(routes.getJSONObject(i));
                if (d < bestDistance) {
                    best = routes.getJSONObject(i);
                    bestDistance = d;
                }
            }
        }
        return best;
    }

    private static long distance(JSONObject route) {
        long total = 0;
        JSONArray legs = route.optJSONArray("legs");
        for (int i = 0; legs != null && i < legs.length(); i++) {
            JSONObject distance = legs.optJSONObject(i) == null ? null : legs.optJSONObject(i).optJSONObject("distance");
            total += distance == null ? 0 : distance.optLong("value");
        }
        return total;
    }

    private static LatLng location(JSONObject location) throws Exception {
        return new LatLng(location.getDouble("lat"), location.getDouble("lng"));
    }

    /**
     * Decodes an encoded polyline: each coordinate is the difference from the previous one, in
     * 1e-5 degrees, zig-zag signed and written as 5-bit groups plus 63, low groups first, every
     * group but the last or'ed with 0x20.
     */
    static List<LatLng> decodePolyline(String encoded) {
        List<LatLng> points = new ArrayList<LatLng>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < encoded.length()) {
            int[] next = new int[2];
            for (int c = 0; c < 2; c++) {
                int result = 0;
                int shift = 0;
                int group;
                do {
                    group = encoded.charAt(index++) - 63;
                    result |= (group & 0x1f) << shift;
                    shift += 5;
                } while (group >= 0x20);
                next[c] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += next[0];
            lng += next[1];
            points.add(new LatLng(lat / 1e5, lng / 1e5));
        }
        return points;
    }

}
