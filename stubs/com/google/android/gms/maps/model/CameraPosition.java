// Stand-in for Google Maps' CameraPosition (com.google.android.gms.maps.model): where the camera
// looks (target) and how close (zoom, 2 = whole world .. 21 = buildings).
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
