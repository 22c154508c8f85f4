// Stand-in for the directions library (called as com.routing.directions and com.c.a): which of
// the service's alternative routes is taken. SHORTEST asks for alternatives and takes the one
// with the least total distance; without a type the service's first route is taken.
package com.routing.directions;

public enum RouteType {
    SHORTEST
}
