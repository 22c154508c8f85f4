// Stand-in for the directions library (com.routing.directions): one leg of a route, between two
// consecutive waypoints.
package com.routing.directions;

import com.google.android.gms.maps.model.LatLng;

public class RouteSegment {

    private final LatLng startPoint;
    private final LatLng endPoint;
    private final int duration;

    RouteSegment(LatLng startPoint, LatLng endPoint, int duration) {
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.duration = duration;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    /** Travel time in seconds. */
    public int getDuration() {
        return duration;
    }
}
