// Stand-in for the directions library (com.routing.directions): what the route avoids, sent as the
// directions service's "avoid".
package com.routing.directions;

public enum RouteAvoidance {
    TOLLS("tolls");

    final String value;

    RouteAvoidance(String value) {
        this.value = value;
    }
}
