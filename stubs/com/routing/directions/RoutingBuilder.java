// Stand-in for the directions library (com.routing.directions): collects a routing request.
// Waypoints are SearchQuery objects as the callers make them: coordinates (latitude and longitude,
// as SearchQuery.toQueryString reads them) or, with longitude 0, an address text.
package com.routing.directions;

import com.da.grid.app.model.SearchQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoutingBuilder {

    private TravelMode travelMode = TravelMode.DRIVING;
    private RouteType routeType;
    private final List<RouteAvoidance> avoidances = new ArrayList<RouteAvoidance>();
    private final List<SearchQuery> waypoints = new ArrayList<SearchQuery>();
    private RoutingListener listener;

    public RoutingBuilder travelMode(TravelMode travelMode) {
        this.travelMode = travelMode;
        return this;
    }

    public RoutingBuilder routeType(RouteType routeType) {
        this.routeType = routeType;
        return this;
    }

    public RoutingBuilder avoid(RouteAvoidance... avoid) {
        avoidances.addAll(Arrays.asList(avoid));
        return this;
    }

    /** The points in travel order: the first is the origin, the last the destination. */
    public RoutingBuilder waypoints(SearchQuery... points) {
        return waypoints(Arrays.asList(points));
    }

    public RoutingBuilder waypoints(List<SearchQuery> points) {
        waypoints.addAll(points);
        return this;
    }

    public RoutingBuilder withListener(RoutingListener listener) {
        this.listener = listener;
        return this;
    }

    public Routing build() {
        return new Routing(travelMode, routeType, new ArrayList<RouteAvoidance>(avoidances),
                new ArrayList<SearchQuery>(waypoints), listener);
    }
}
