// Stand-in for Google Play services' AutocompletePrediction
// (com.google.android.gms.location.places): one place suggested for the typed text.
package com.google.android.gms.location.places;

import java.util.List;

public class AutocompletePrediction {

    private final String placeId;
    private final String description;
    private final List<Integer> placeTypes;

    AutocompletePrediction(String placeId, String description, List<Integer> placeTypes) {
        this.placeId = placeId;
        this.description = description;
        this.placeTypes = placeTypes;
    }

    public String getPlaceId() {
        return placeId;
    }

    /** The full text of the suggestion, e.g. "Herzl St, Tel Aviv, Israel". */
    public String getDescription() {
        return description;
    }

    /** The place's types as Place.TYPE_* codes (see {@link GeoDataApi}). */
    public List<Integer> getPlaceTypes() {
        return placeTypes;
    }
}
