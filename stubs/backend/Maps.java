// Part of the backend stand-in (see Backend): the map web services the app asks (place autocomplete,
// place details, geocode and directions) over the small place list in stubs/backend/places.json
// (streets, addresses and places with their coordinates). A street takes house numbers: number n
// lies at n/150 of the way from the street's start to its end, with the place id "<street id>:<n>".
// Directions join the waypoints with straight segments driven at an even speed.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the map requests from the local place list with no API key check, and reads only the
 * query parameters used below; language, region, fields and any other parameter the real Google
 * services take is ignored.
 */
public final class Maps implements Backend.Route {

    static final String COUNTRY = "ישראל";
    /** Straight-line distance times this gives the road distance; driving speed in metres a second. */
    static final double ROAD_FACTOR = 1.25, SPEED = 30 / 3.6;
    private static final Pattern NUMBERED = Pattern.compile("^(.+?) (\\d+)(?:, (.+))?$");
    private static final Pattern LEADING_NUMBER = Pattern.compile("^(\\d+) (.+)$");

    /** The place list: each with place_id, name, city, types, lat, lng; streets with end_lat, end_lng. */
    static final List<JsonObject> places = new ArrayList<>();

    Maps() throws Exception {
        String file = System.getProperty("grid.places", "stubs/backend/places.json");
        for (JsonElement e : JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonArray())
            places.add(e.getAsJsonObject());
    }

    @Override
    public Backend.Response handle(Backend.Request r) {
        switch (r.path) {
            case "/maps/api/place/autocomplete/json":
                return autocomplete(r.query.get("input"), r.query.get("locationbias"));
            case "/maps/api/place/details/json": {
                JsonObject place = byId(r.query.get("placeid"));
                JsonObject body = status(place == null ? "NOT_FOUND" : "OK");
                // The real details service can return many more fields and lets the fields
                // parameter choose them; here every result has the same fixed set that describe
                // builds.
                if (place != null) body.add("result", describe(place));
                return Backend.Response.json(200, body);
            }
            case "/maps/api/geocode/json": {
                JsonObject place = resolve(r.query.get("address"));
                JsonObject body = status(place == null ? "ZERO_RESULTS" : "OK");
                JsonArray results = new JsonArray();
                if (place != null) results.add(describe(place));
                body.add("results", results);
                return Backend.Response.json(200, body);
            }
            case "/maps/api/directions/json":
                return directions(r);
            default:
                return null;
        }
    }

    private static JsonObject status(String status) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        return body;
    }

    static boolean isStreet(JsonObject place) {
        return types(place).contains("route");
    }

    static List<String> types(JsonObject place) {
        List<String> types = new ArrayList<>();
        for (JsonElement t : place.getAsJsonArray("types")) types.add(t.getAsString());
        return types;
    }

    static String formattedAddress(JsonObject place) {
        if (!place.has("city")) return place.get("name").getAsString() + ", " + COUNTRY;
        String street = place.get("name").getAsString();
        if (types(place).contains("point_of_interest") && place.has("route"))
            street = place.get("route").getAsString() + " " + place.get("street_number").getAsString();
        return street + ", " + place.get("city").getAsString() + ", " + COUNTRY;
    }

    /** House number n of a street, as a place of its own. */
    static JsonObject numbered(JsonObject street, int number) {
        double f = Math.min(number, 150) / 150.0;
        JsonObject place = new JsonObject();
        place.addProperty("place_id", street.get("place_id").getAsString() + ":" + number);
        place.addProperty("name", street.get("name").getAsString() + " " + number);
        place.addProperty("city", street.get("city").getAsString());
        JsonArray types = new JsonArray();
        types.add("street_address");
        place.add("types", types);
        place.addProperty("route", street.get("name").getAsString());
        place.addProperty("street_number", String.valueOf(number));
        place.addProperty("lat", lerp(street, "lat", f));
        place.addProperty("lng", lerp(street, "lng", f));
        return place;
    }

    private static double lerp(JsonObject street, String axis, double f) {
        double from = street.get(axis).getAsDouble();
        return Math.round((from + (street.get("end_" + axis).getAsDouble() - from) * f) * 1e6) / 1e6;
    }

    static JsonObject byId(String id) {
        if (id == null) return null;
        String[] parts = id.split(":");
        for (JsonObject place : places) {
            if (!place.get("place_id").getAsString().equals(parts[0])) continue;
            if (parts.length == 1) return place;
            return isStreet(place) && parts[1].matches("\\d+") ? numbered(place, Integer.parseInt(parts[1])) : null;
        }
        return null;
    }

    /**
     * The place an address text names: a place's name or formatted address, a street's formatted
     * address with a house number after the street ("הרצל 12, חיפה, ישראל") or before it ("12 הרצל,
     * חיפה, ישראל", as the app geocodes). Null when none matches.
     */
    static JsonObject resolve(String text) {
        if (text == null) return null;
        text = text.trim();
        for (JsonObject place : places)
            if (place.get("name").getAsString().equals(text) || formattedAddress(place).equals(text)) return place;
        Matcher m = LEADING_NUMBER.matcher(text);
        if (m.matches()) return numberedStreet(m.group(2), Integer.parseInt(m.group(1)));
        m = NUMBERED.matcher(text);
        if (m.matches()) return numberedStreet(m.group(1) + (m.group(3) == null ? "" : ", " + m.group(3)), Integer.parseInt(m.group(2)));
        return null;
    }

    private static JsonObject numberedStreet(String street, int number) {
        for (JsonObject place : places)
            if (isStreet(place) && (formattedAddress(place).equals(street) || place.get("name").getAsString().equals(street)))
                return numbered(place, number);
        return null;
    }

    /** A place as the details and geocode services give it. */
    static JsonObject describe(JsonObject place) {
        JsonObject result = new JsonObject();
        JsonArray components = new JsonArray();
        List<String> types = types(place);
        if (types.contains("point_of_interest")) components.add(component(place.get("name").getAsString(), "point_of_interest", "establishment"));
        if (place.has("street_number")) components.add(component(place.get("street_number").getAsString(), "street_number"));
        if (isStreet(place)) components.add(component(place.get("name").getAsString(), "route"));
        else if (place.has("route")) components.add(component(place.get("route").getAsString(), "route"));
        if (place.has("city")) components.add(component(place.get("city").getAsString(), "locality", "political"));
        components.add(component(COUNTRY, "country", "political"));
        result.add("address_components", components);
        result.addProperty("formatted_address", formattedAddress(place));
        JsonObject location = new JsonObject();
        location.add("lat", place.get("lat"));
        location.add("lng", place.get("lng"));
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        result.add("geometry", geometry);
        result.addProperty("name", place.get("name").getAsString());
        result.addProperty("place_id", place.get("place_id").getAsString());
        result.add("types", place.getAsJsonArray("types"));
        return result;
    }

    private static JsonObject component(String name, String... types) {
        JsonObject c = new JsonObject();
        c.addProperty("long_name", name);
        c.addProperty("short_name", name);
        JsonArray t = new JsonArray();
        for (String type : types) t.add(type);
        c.add("types", t);
        return c;
    }

    /**
     * The places whose name or address holds every word typed, inside the bias rectangle when one is
     * given; a street typed with a house number also gives that numbered address.
     */
    private static Backend.Response autocomplete(String input, String bias) {
        // Unlike the real Places service, each prediction carries only place_id, description and
        // types, with no matched_substrings, terms or structured_formatting.
        JsonArray predictions = new JsonArray();
        String text = input == null ? "" : input.trim();
        List<JsonObject> found = new ArrayList<>();
        Matcher m = NUMBERED.matcher(text);
        if (m.matches()) {
            for (JsonObject place : places)
                if (isStreet(place) && matches(place, m.group(1) + (m.group(3) == null ? "" : " " + m.group(3))))
                    found.add(numbered(place, Integer.parseInt(m.group(2))));
        }
        for (JsonObject place : places)
            if (!text.isEmpty() && matches(place, text)) found.add(place);
        double[] box = rectangle(bias);
        for (JsonObject place : found) {
            double lat = place.get("lat").getAsDouble(), lng = place.get("lng").getAsDouble();
            // The real locationbias only favours places inside the rectangle; here a place outside
            // it is dropped, as the real locationrestriction would do.
            if (box != null && (lat < box[0] || lng < box[1] || lat > box[2] || lng > box[3])) continue;
            JsonObject p = new JsonObject();
            p.addProperty("place_id", place.get("place_id").getAsString());
            p.addProperty("description", formattedAddress(place).startsWith(place.get("name").getAsString() + ", ")
                    ? formattedAddress(place) : place.get("name").getAsString() + ", " + formattedAddress(place));
            JsonArray types = place.getAsJsonArray("types").deepCopy();
            if (!types(place).contains("establishment")) types.add("geocode");
            p.add("types", types);
            predictions.add(p);
        }
        JsonObject body = status(predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
        body.add("predictions", predictions);
        return Backend.Response.json(200, body);
    }

    private static boolean matches(JsonObject place, String text) {
        String haystack = place.get("name").getAsString() + " " + formattedAddress(place);
        for (String word : text.split("[\\s,]+"))
            if (!word.isEmpty() && !haystack.contains(word)) return false;
        return true;
    }

    /** "rectangle:south,west|north,east" as {south, west, north, east}, or null. */
    private static double[] rectangle(String bias) {
        if (bias == null || !bias.startsWith("rectangle:")) return null;
        String[] corners = bias.substring("rectangle:".length()).split("[|,]");
        double[] box = new double[4];
        for (int i = 0; i < 4; i++) box[i] = Double.parseDouble(corners[i]);
        return box;
    }

    /** Metres between two points on the earth's surface. */
    static double distance(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("lat").getAsDouble()), lat2 = Math.toRadians(b.get("lat").getAsDouble());
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.get("lng").getAsDouble() - a.get("lng").getAsDouble());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** One route through origin, the waypoints and destination ("lat,lng" or an address): a straight leg between each two. */
    private static Backend.Response directions(Backend.Request r) {
        List<String> names = new ArrayList<>();
        names.add(r.query.get("origin"));
        if (r.query.containsKey("waypoints"))
            for (String w : r.query.get("waypoints").split("\\|")) names.add(w);
        names.add(r.query.get("destination"));
        List<JsonObject> points = new ArrayList<>();
        for (String name : names) {
            JsonObject point = resolve(name);
            if (name != null && name.matches("-?\\d+(\\.\\d+)?,-?\\d+(\\.\\d+)?")) {
                point = new JsonObject();
                point.addProperty("lat", Double.parseDouble(name.split(",")[0]));
                point.addProperty("lng", Double.parseDouble(name.split(",")[1]));
            }
            if (point == null) return Backend.Response.json(200, status("NOT_FOUND"));
            points.add(point);
        }
        JsonArray legs = new JsonArray();
        StringBuilder line = new StringBuilder();
        long[] last = {0, 0};
        for (int i = 0; i < points.size(); i++) {
            encode(points.get(i), last, line);
            if (i == 0) continue;
            // Real directions follow the roads; here each leg is the great-circle distance times
            // ROAD_FACTOR, driven at SPEED, so points 1000 m apart give 1250 m and round(1250 /
            // 8.333) = 150 s.
            double metres = distance(points.get(i - 1), points.get(i)) * ROAD_FACTOR;
            JsonObject leg = new JsonObject();
            leg.add("start_location", latLng(points.get(i - 1)));
            leg.add("end_location", latLng(points.get(i)));
            // Distance and duration hold only value, while the real ones also carry a text field,
            // and no leg here has the steps a real leg lists.
            leg.add("distance", value(Math.round(metres)));
            leg.add("duration", value(Math.round(metres / SPEED)));
            legs.add(leg);
        }
        JsonObject polyline = new JsonObject();
        // The polyline runs straight through the given points only, not along any road path.
        polyline.addProperty("points", line.toString());
        JsonObject route = new JsonObject();
        route.add("overview_polyline", polyline);
        route.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject body = status("OK");
        body.add("routes", routes);
        return Backend.Response.json(200, body);
    }

    private static JsonObject latLng(JsonObject place) {
        JsonObject l = new JsonObject();
        l.add("lat", place.get("lat"));
        l.add("lng", place.get("lng"));
        return l;
    }

    private static JsonObject value(long v) {
        JsonObject o = new JsonObject();
        o.addProperty("value", v);
        return o;
    }

    /** Appends one point to an encoded polyline (differences in 1e-5 degrees, 5-bit groups plus 63). */
    private static void encode(JsonObject point, long[] last, StringBuilder out) {
        long[] now = {Math.round(point.get("lat").getAsDouble() * 1e5), Math.round(point.get("lng").getAsDouble() * 1e5)};
        for (int c = 0; c < 2; c++) {
            long v = now[c] - last[c];
            v = v < 0 ? ~(v << 1) : v << 1;
            while (v >= 0x20) {
                out.append((char) ((0x20 | (v & 0x1f)) + 63));
                v >>= 5;
            }
            out.append((char) (v + 63));
            last[c] = now[c];
        }
    }
}
