// Part of the backend stand-in (see Backend): the REST API at the primary host (/api/login, /api/logout,
// /api/deliveries, /api/couriers, /api/vehicles, /api/areas with the X-Auth-Api-* headers), the tracking
// service's reports (/api/v1/tracking/locationupdate, onshift, offshift), the socket events (sent by
// Messaging) that tell of every change to a delivery, and the cloud function getDeliveriesForClient.
// All answers come from the in-memory store below.
//
// Static API for runs and the other routes:
//   deliveries            id -> delivery in the Mission JSON (models.Mission keys; dates "yyyy-MM-dd HH:mm:ss",
//                         as GSON writes them); change one through addDelivery/changed so the socket tells of it
//   couriers              id -> courier JSON as models.Courier reads it {id, name, phone, area_id, in_shift:"0"|"1",
//                         vehicle_id:int}; the tracking reports add lat, lon, acc and transport ("" when off shift)
//   vehicles, areas       the lists /api/vehicles and /api/areas give (seeded again on reset)
//   sessions              API key -> phone of each operator logged in through /api/login
//   GSON                  Gson with the wire's date format, to turn a models.Mission into the stored JSON
//   addCourier(id, name, phone, areaId, inShift, vehicleId), addDelivery(JsonObject) (fills id, stop ids,
//   short_code, status, courier_id as the POST does), changed(id) ("updated" event), removeDelivery(id)
//   ("deleted" event), deliveriesOf(phone) (a client's deliveries), reset() (from Backend.reset()).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class RestApi implements Backend.Route {

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final Gson GSON = new GsonBuilder().setDateFormat(DATE_FORMAT).create();
    public static final Map<String, JsonObject> deliveries = new ConcurrentHashMap<>();
    public static final Map<String, JsonObject> couriers = new ConcurrentHashMap<>();
    public static final JsonArray vehicles = new JsonArray(), areas = new JsonArray();
    public static final Map<String, String> sessions = new ConcurrentHashMap<>();

    private static final AtomicInteger nextId = new AtomicInteger(1000);

    public RestApi() {
        reset();
        ParseServer.functions.put("getDeliveriesForClient", (params, user) -> {
            JsonArray result = new JsonArray();
            String phone = user == null ? null : str(user, user.has("phoneNumber") ? "phoneNumber" : "username");
            if (phone != null) for (JsonObject d : deliveriesOf(phone)) result.add(d);
            return result;
        });
    }

    public static synchronized void reset() {
        deliveries.clear();
        couriers.clear();
        sessions.clear();
        while (vehicles.size() > 0) vehicles.remove(0);
        while (areas.size() > 0) areas.remove(0);
        String[] vehicleNames = {"רכב", "קטנוע", "משאית", "אופניים"};
        for (int i = 0; i < vehicleNames.length; i++) vehicles.add(item("id", String.valueOf(i + 1), "name_localized", vehicleNames[i]));
        String[] areaNames = {"תל אביב", "ירושלים", "חיפה"};
        for (int i = 0; i < areaNames.length; i++) areas.add(item("id", String.valueOf(i + 1), "name", areaNames[i]));
    }

    public static JsonObject addCourier(String id, String name, String phone, String areaId, boolean inShift, int vehicleId) {
        JsonObject c = item("id", id, "name", name, "phone", phone, "area_id", areaId, "in_shift", inShift ? "1" : "0");
        c.addProperty("vehicle_id", vehicleId);
        couriers.put(id, c);
        return c;
    }

    /** Stores a new delivery as POST /api/deliveries does: gives it and its stops ids, a short code and a status. */
    public static JsonObject addDelivery(JsonObject d) {
        String id = d.has("id") ? d.get("id").getAsString() : String.valueOf(nextId.incrementAndGet());
        d.addProperty("id", id);
        if (!d.has("short_code")) d.addProperty("short_code", UUID.randomUUID().toString().substring(0, 6).toUpperCase());
        if (!d.has("status_id")) d.addProperty("status_id", "7");
        if (!d.has("courier_id")) d.addProperty("courier_id", "-1");
        if (!d.has("start_time")) d.addProperty("start_time", now());
        for (String list : new String[] {"couriers_accepted", "couriers_invited", "couriers_rejected", "couriers_watched", "locations"})
            if (!d.has(list)) d.add(list, new JsonArray());
        if (d.getAsJsonArray("couriers_invited").size() == 0)
            for (JsonObject c : couriers.values()) if ("1".equals(str(c, "in_shift"))) d.getAsJsonArray("couriers_invited").add(str(c, "id"));
        for (JsonElement e : d.getAsJsonArray("locations")) {
            JsonObject stop = e.getAsJsonObject();
            if (!stop.has("id")) stop.addProperty("id", String.valueOf(nextId.incrementAndGet()));
            if (!stop.has("status_id")) stop.addProperty("status_id", "1");
            stop.addProperty("delivery_id", id);
        }
        deliveries.put(id, d);
        changed(id);
        return d;
    }

    /** Tells the socket's listeners that the delivery changed. */
    public static void changed(String id) {
        event("updated", id);
    }

    public static void removeDelivery(String id) {
        deliveries.remove(id);
        event("deleted", id);
    }

    /** The deliveries whose client has this phone, newest first. */
    public static List<JsonObject> deliveriesOf(String phone) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject d : deliveries.values())
            if (d.has("client") && phone.equals(str(d.getAsJsonObject("client"), "phone"))) result.add(d);
        result.sort((a, b) -> Integer.compare(Integer.parseInt(str(b, "id")), Integer.parseInt(str(a, "id"))));
        return result;
    }

    @Override
    public Backend.Response handle(Backend.Request r) throws Exception {
        if (r.path.startsWith("/api/v1/tracking/")) return tracking(r.path.substring("/api/v1/tracking/".length()).split("/"), r);
        if (!r.path.startsWith("/api/") || r.path.startsWith("/api/v1/")) return null;
        String[] p = r.path.substring("/api/".length()).split("/");
        if (p[0].equals("login")) return login(r.json());
        if (p[0].equals("logout")) {
            String phone = sessions.get(String.valueOf(r.header("X-Auth-Api-Key")));
            if (phone == null || !phone.equals(r.header("X-Auth-Api-User"))) return error(401, "not logged in");
            sessions.remove(r.header("X-Auth-Api-Key"));
            return Backend.Response.json(200, new JsonObject());
        }
        boolean client = "Client".equals(r.header("X-Auth-Api-User-Type"));
        String user = r.header("X-Auth-Api-User");
        if (user == null || !(client ? !usersWithPhone(user).isEmpty()
                : user.equals(sessions.get(String.valueOf(r.header("X-Auth-Api-Key")))))) return error(401, "unauthorized");
        switch (p[0]) {
            case "vehicles":
                return Backend.Response.json(200, vehicles);
            case "areas":
                return Backend.Response.json(200, areas);
            case "couriers":
                return courier(p, r);
            case "deliveries":
                return delivery(p, r, client ? user : null);
            default:
                return null;
        }
    }

    /** {phone, hash}: the hash is the phoneHash that the user with that phone stored. */
    private static Backend.Response login(JsonObject body) {
        String phone = str(body, "phone"), hash = str(body, "hash");
        for (JsonObject u : usersWithPhone(String.valueOf(phone))) {
            if (hash != null && hash.equals(str(u, "phoneHash"))) {
                String key = UUID.randomUUID().toString();
                sessions.put(key, phone);
                JsonObject answer = new JsonObject();
                answer.addProperty("api_key", key);
                return Backend.Response.json(200, answer);
            }
        }
        return error(401, "wrong phone or hash");
    }

    private static Backend.Response courier(String[] p, Backend.Request r) {
        if (p.length == 1 && r.method.equals("POST")) {
            JsonObject c = r.json();
            if (!c.has("id")) c.addProperty("id", String.valueOf(nextId.incrementAndGet()));
            if (!c.has("in_shift")) c.addProperty("in_shift", "0");
            couriers.put(str(c, "id"), c);
            return Backend.Response.json(200, c);
        }
        JsonObject c = p.length > 1 ? couriers.get(p[1]) : null;
        if (c == null) return error(404, "no such courier");
        if (p.length == 3 && p[2].equals("deliveries")) {
            JsonArray list = new JsonArray();
            for (JsonObject d : deliveries.values())
                if (p[1].equals(str(d, "courier_id")) || d.getAsJsonArray("couriers_invited").contains(c.get("id"))
                        || d.getAsJsonArray("couriers_accepted").contains(c.get("id"))) list.add(d);
            return Backend.Response.json(200, list);
        }
        if (r.method.equals("PUT")) {
            for (Map.Entry<String, String> f : r.form().entrySet())
                if (f.getKey().equals("vehicle_id")) c.addProperty("vehicle_id", Integer.parseInt(f.getValue()));
                else c.addProperty(f.getKey(), f.getValue());
        }
        return Backend.Response.json(200, c);
    }

    private static Backend.Response delivery(String[] p, Backend.Request r, String clientPhone) {
        if (p.length == 1 && r.method.equals("POST")) {
            JsonObject d = r.json();
            d.remove("id");
            JsonObject client = new JsonObject();
            List<JsonObject> users = clientPhone == null ? new ArrayList<>() : usersWithPhone(clientPhone);
            client.addProperty("id", users.isEmpty() ? "-1" : str(users.get(0), "objectId"));
            client.addProperty("name", users.isEmpty() ? null : str(users.get(0), "fullName"));
            client.addProperty("phone", clientPhone);
            d.addProperty("client_id", str(client, "id"));
            d.add("client", client);
            return Backend.Response.json(200, addDelivery(d));
        }
        JsonObject d = p.length > 1 ? deliveries.get(p[1]) : null;
        if (clientPhone != null && d != null && !(d.has("client") && clientPhone.equals(str(d.getAsJsonObject("client"), "phone")))) d = null;
        if (p.length == 2 && r.method.equals("GET")) {
            JsonArray list = new JsonArray();
            if (d != null) list.add(d);
            return Backend.Response.json(200, list);
        }
        if (d == null) return error(404, "no such delivery");
        String id = p[1];
        if (p.length == 2 && r.method.equals("PUT")) {
            Map<String, String> form = r.form();
            if (form.containsKey("status_id")) setStatus(d, form.get("status_id"));
            if (form.containsKey("courier_notes")) d.addProperty("courier_notes", form.get("courier_notes"));
            changed(id);
            return Backend.Response.json(200, d);
        }
        if (p.length == 4 && p[2].equals("locations")) {
            for (JsonElement e : d.getAsJsonArray("locations")) {
                JsonObject stop = e.getAsJsonObject();
                if (!p[3].equals(str(stop, "id"))) continue;
                if (r.method.equals("PUT")) {
                    setStatus(stop, r.form().get("status_id"));
                    changed(id);
                }
                return Backend.Response.json(200, stop);
            }
            return error(404, "no such location");
        }
        if (p.length == 5 && p[2].equals("couriers") && r.method.equals("PUT") && couriers.containsKey(p[4])) {
            JsonArray list = d.getAsJsonArray("couriers_" + p[3]);
            if (list == null) return error(404, "no such list");
            JsonElement courier = couriers.get(p[4]).get("id");
            if (!list.contains(courier)) list.add(courier);
            if (p[3].equals("rejected")) d.getAsJsonArray("couriers_invited").remove(courier);
            if (p[3].equals("accepted") && "-1".equals(str(d, "courier_id"))) {
                // the first courier to accept an unassigned delivery gets it
                d.add("courier_id", courier);
                setStatus(d, "2");
            }
            changed(id);
            JsonArray ids = new JsonArray();
            for (JsonElement e : list) ids.add(Integer.parseInt(e.getAsString()));
            return Backend.Response.json(200, ids);
        }
        return error(404, "no such path");
    }

    /** The Parse users with this phone number (the username, once the phone is verified). */
    private static List<JsonObject> usersWithPhone(String phone) {
        List<JsonObject> users = ParseServer.find("_User", "phoneNumber", phone);
        return users.isEmpty() ? ParseServer.find("_User", "username", phone) : users;
    }

    private static void setStatus(JsonObject o, String status) {
        o.addProperty("status_id", status);
        if ("4".equals(status)) o.addProperty("completed_timestamp", now());
    }

    /** locationupdate?courierid&lat&lon&acc, onshift/<courier>/<transport>, offshift/<courier>. */
    private static Backend.Response tracking(String[] p, Backend.Request r) {
        JsonObject c = couriers.get(p[0].equals("locationupdate") ? String.valueOf(r.query.get("courierid")) : p.length > 1 ? p[1] : "");
        if (c == null) return error(404, "no such courier");
        if (p[0].equals("locationupdate")) {
            for (String key : new String[] {"lat", "lon", "acc"}) c.addProperty(key, Double.parseDouble(r.query.get(key)));
        } else if (p[0].equals("onshift") && p.length == 3) {
            c.addProperty("transport", p[2]);
        } else if (p[0].equals("offshift")) {
            c.addProperty("transport", "");
        } else {
            return error(404, "no such report");
        }
        return Backend.Response.json(200, c);
    }

    private static void event(String name, String id) {
        Messaging.emit(item("event", name, "model", "delivery", "id", id));
    }

    private static JsonObject item(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.addProperty(pairs[i], pairs[i + 1]);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String now() {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date());
    }

    private static Backend.Response error(int status, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("error", message);
        return Backend.Response.json(status, e);
    }
}
