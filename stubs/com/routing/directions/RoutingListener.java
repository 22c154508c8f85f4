// Stand-in for the directions library (com.routing.directions): hears how a routing request ends.
// Every call arrives on the main thread.
package com.routing.directions;

import com.google.android.gms.maps.model.PolylineOptions;

public interface RoutingListener {

    /** The request failed: no answer, an answer that is not "OK", or no route. */
    void onRoutingFailure();

    /** The request was sent. */
    void onRoutingStart();

    /** The route: its whole line as points, and its legs. */
    void onRoutingSuccess(PolylineOptions polylineOptions, Route route);

    /** The request was cancelled. */
    void onRoutingCancelled();
}
