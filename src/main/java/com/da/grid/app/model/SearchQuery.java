package com.da.grid.app.model;

import android.net.Uri;

public class SearchQuery {

    public String text;
    public Double latitude = 0.0;
    public Double longitude = 0.0;

    /**
     * A latitude of exactly 0 means text search. Otherwise longitude comes first, e.g. 34.8 and
     * 32.1 give "34.8,32.1".
     */
    public String toQueryString() {
        String query;
        if (latitude == 0) {
            query = Uri.encode(text);
        } else {
            query = longitude + "," + latitude;
        }
        return query;
    }
}
