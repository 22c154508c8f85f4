// Part of the backend stand-in (see Backend): the cloud function getPricingInfo, a delivery quote.
// Params: nodes (the stop addresses in order, looked up in the place list of Maps), heavy_item,
// vehicle_type ("car" or "scooter"), waiting_time (minutes). Answer: {success, totals:{base,
// distance, waiting_time, heavy_item, night_charges, friday_charges, traffic_charges, price,
// distance_km}} in shekels, or {success:false, error} when a stop is unknown. Surcharges follow the
// Israeli clock: nights (21:00-06:00), Friday from 14:00 and Saturday, weekday rush hours.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

public final class Pricing implements Backend.Route {

    Pricing() {
        ParseServer.functions.put("getPricingInfo", (p, user) -> quote(p, ZonedDateTime.now(ZoneId.of("Asia/Jerusalem"))));
    }

    @Override
    public Backend.Response handle(Backend.Request r) {
        return null;
    }

    static JsonObject quote(JsonObject p, ZonedDateTime when) {
        JsonObject answer = new JsonObject();
        List<JsonObject> stops = new ArrayList<>();
        for (JsonElement node : p.getAsJsonArray("nodes")) {
            JsonObject stop = Maps.resolve(node.getAsString());
            if (stop == null) return failure(answer, "unknown address: " + node.getAsString());
            stops.add(stop);
        }
        if (stops.size() < 2) return failure(answer, "a delivery needs two stops");
        double metres = 0;
        for (int i = 1; i < stops.size(); i++) metres += Maps.distance(stops.get(i - 1), stops.get(i)) * Maps.ROAD_FACTOR;
        boolean car = !"scooter".equals(p.get("vehicle_type").getAsString());
        double km = metres / 1000;
        long base = car ? 55 : 35;
        long distance = Math.round(km * (car ? 4.5 : 3));
        long waiting = Math.round(p.get("waiting_time").getAsInt() * (car ? 1.0 : 0.5));
        long heavy = p.get("heavy_item").getAsBoolean() ? 25 : 0;
        double subtotal = base + distance + waiting + heavy;
        int hour = when.getHour();
        DayOfWeek day = when.getDayOfWeek();
        long night = hour >= 21 || hour < 6 ? Math.round(subtotal * 0.25) : 0;
        long friday = day == DayOfWeek.FRIDAY && hour >= 14 || day == DayOfWeek.SATURDAY ? Math.round(subtotal * 0.2) : 0;
        long traffic = day != DayOfWeek.FRIDAY && day != DayOfWeek.SATURDAY && (hour >= 7 && hour < 9 || hour >= 16 && hour < 19)
                ? Math.round(subtotal * 0.1) : 0;
        JsonObject totals = new JsonObject();
        totals.addProperty("distance_km", Math.round(km * 10) / 10.0);
        totals.addProperty("base", base);
        totals.addProperty("distance", distance);
        totals.addProperty("waiting_time", waiting);
        totals.addProperty("heavy_item", heavy);
        totals.addProperty("night_charges", night);
        totals.addProperty("friday_charges", friday);
        totals.addProperty("traffic_charges", traffic);
        totals.addProperty("price", base + distance + waiting + heavy + night + friday + traffic);
        answer.addProperty("success", true);
        answer.add("totals", totals);
        return answer;
    }

    private static JsonObject failure(JsonObject answer, String error) {
        answer.addProperty("success", false);
        answer.addProperty("error", error);
        return answer;
    }
}
