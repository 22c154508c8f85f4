package com.da.grid.app.model;

import android.net.Uri;

public class SearchQuery {

    public String text;
    public Double longitude = 0.0;
    public Double latitude = 0.0;

    /**
     * A longitude of exactly 0 means text search. Otherwise latitude comes first, e.g. 34.8 and
     * 32.1 give "34.8,32.1".
     */
    public String toQueryString() {
        String query;
        if (longitude == 0) {
            query = Uri.encode(text);
        } else {
            query = latitude + "," + longitude;
        }
        return query;
    }
}
