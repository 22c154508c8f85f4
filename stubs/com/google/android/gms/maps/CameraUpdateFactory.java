// Stand-in for Google Maps' CameraUpdateFactory (com.google.android.gms.maps).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Centres on latLng at the given zoom. */
    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(latLng, GoogleMap.clampZoom(zoom));
            }
        };
    }

    /**
     * Centres on the bounds at the largest zoom that shows all of them with padding pixels left
     * on every side (at most a quarter of the view on each side).
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                double spanX = Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude);
                if (spanX < 0) {
                    spanX += 1;
                }
                double spanY = Projection.worldY(bounds.southwest.latitude) - Projection.worldY(bounds.northeast.latitude);
                double fitX = spanX > 0 ? inner(width, padding) / (spanX * Projection.TILE_SIZE) : Double.MAX_VALUE;
                double fitY = spanY > 0 ? inner(height, padding) / (spanY * Projection.TILE_SIZE) : Double.MAX_VALUE;
                float zoom = (float) (Math.log(Math.min(fitX, fitY)) / Math.log(2));
                return new CameraPosition(bounds.getCenter(), GoogleMap.clampZoom(zoom));
            }
        };
    }

    /** The size less the padding on both sides, the padding taking at most half of the size. */
    private static int inner(int size, int padding) {
        return Math.max(1, size - 2 * Math.min(padding, size / 4));
    }
}
