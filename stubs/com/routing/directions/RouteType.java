// Stand-in for the directions library (com.routing.directions): which of the service's alternative
// routes is taken. SHORTEST asks for alternatives and takes the one with the least total distance;
// without a type the service's first route is taken.
package com.routing.directions;

public enum RouteType {
    SHORTEST
}
