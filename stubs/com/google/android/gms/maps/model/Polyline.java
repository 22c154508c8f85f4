// Stand-in for Google Maps' Polyline (com.google.android.gms.maps.model): a line on a GoogleMap.
// Made by GoogleMap.addPolyline, which passes what to run when it is removed.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Polyline {

    private final List<LatLng> points;
    private final int color;
    private final float width;
    private final Runnable onRemove;

    /** For the stand-in GoogleMap only. */
    public Polyline(PolylineOptions options, Runnable onRemove) {
        this.points = Collections.unmodifiableList(new ArrayList<LatLng>(options.getPoints()));
        this.color = options.getColor();
        this.width = options.getWidth();
        this.onRemove = onRemove;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    /** Takes the line off its map. */
    public void remove() {
        onRemove.run();
    }
}
