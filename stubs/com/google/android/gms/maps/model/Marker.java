// Stand-in for Google Maps' Marker (com.google.android.gms.maps.model): a marker on a GoogleMap.
// Made by GoogleMap.addMarker, which passes what to run when it is removed.
package com.google.android.gms.maps.model;

public final class Marker {

    private final Runnable onRemove;
    private volatile LatLng position;
    private volatile float rotation;
    private volatile boolean visible = true;

    /** For the stand-in GoogleMap only. */
    public Marker(MarkerOptions options, Runnable onRemove) {
        this.position = options.getPosition();
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getRotation() {
        return rotation;
    }

    /** Rotation in degrees clockwise about the anchor. */
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Takes the marker off its map. */
    public void remove() {
        onRemove.run();
    }
}
