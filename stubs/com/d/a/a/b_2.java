// Stand-in for the obfuscated socket library's event listener (com.d.a.a.b_2).
package com.d.a.a;

public interface b_2 {

    /**
     * Called with the event's arguments: JSON objects arrive as org.json.JSONObject, arrays as
     * org.json.JSONArray, JSON null as null, other values as String/Integer/Long/Double/Boolean.
     */
    void a(Object... args);
}
