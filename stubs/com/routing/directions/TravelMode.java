// Stand-in for the directions library (com.routing.directions): how the route is travelled, sent as
// the directions service's "mode".
package com.routing.directions;

public enum TravelMode {
    DRIVING("driving");

    final String value;

    TravelMode(String value) {
        this.value = value;
    }
}
