// Stand-in for the directions library (com.routing.directions): a route found by the directions
// service.
package com.routing.directions;

import java.util.Collections;
import java.util.List;

public class Route {

    private final List<RouteSegment> segments;

    Route(List<RouteSegment> segments) {
        this.segments = Collections.unmodifiableList(segments);
    }

    /** The legs in travel order: one per pair of consecutive waypoints. */
    public List<RouteSegment> getSegments() {
        return segments;
    }
}
