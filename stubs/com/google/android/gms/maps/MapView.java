// Stand-in for Google Maps' MapView (com.google.android.gms.maps). The Play services host program
// is absent, so this is a plain FrameLayout that draws no tiles; its GoogleMap keeps the markers,
// lines and camera it is given.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The map shown by this view (always the same one). */
    public GoogleMap getMap() {
        return map;
    }

    // The lifecycle calls the host's map needs; the stand-in has no state to keep across them.

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }
}
