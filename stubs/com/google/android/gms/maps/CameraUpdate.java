// Stand-in for Google Maps' CameraUpdate (com.google.android.gms.maps): a camera move, made by
// CameraUpdateFactory and applied by GoogleMap.animateCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /** The camera after this move, for a map of the given size in pixels. */
    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
