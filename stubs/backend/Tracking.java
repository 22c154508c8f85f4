// Part of the backend stand-in (see Backend): the tracking info of a delivery by its short code
// (/api/v1/trackinginfo/pointstatus|courierlocation|courier/<code>, as TrackingStackView reads them;
// {"status":"fail"} when there is nothing to tell), the courier rating post
// (/api/v1/deliveryapi/courier/<id>/rating, a form of rating, note, courierid and deliveryid, kept in
// `ratings`), the courier's picture (/api/v1/deliveryapi/courier/<id>/picture: a PNG of one colour
// made from the id) and the cloud functions getCourierName and getCourierPicture. Deliveries and
// couriers are those of RestApi; a courier's location is the one the tracking service last reported.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class Tracking implements Backend.Route {

    /** The ratings posted, oldest first: {courierid, deliveryid, rating (a number), note}. */
    public static final List<JsonObject> ratings = new CopyOnWriteArrayList<>();

    public Tracking() {
        ParseServer.functions.put("getCourierName", (p, user) -> courier(p.get("courier_id").getAsString()).get("name").getAsString());
        ParseServer.functions.put("getCourierPicture", (p, user) ->
                "https://localhost:" + Backend.httpsPort + "/api/v1/deliveryapi/courier/" + courier(p.get("courier_id").getAsString()).get("id").getAsString() + "/picture");
    }

    private static JsonObject courier(String id) {
        JsonObject c = RestApi.couriers.get(id);
        if (c == null) throw new ParseServer.ParseError(141, "no such courier " + id);
        return c;
    }

    @Override
    public Backend.Response handle(Backend.Request r) throws Exception {
        if (r.path.startsWith("/api/v1/trackinginfo/")) {
            String[] p = r.path.substring("/api/v1/trackinginfo/".length()).split("/");
            return p.length == 2 ? Backend.Response.json(200, info(p[0], p[1])) : null;
        }
        if (!r.path.startsWith("/api/v1/deliveryapi/courier/")) return null;
        String[] p = r.path.substring("/api/v1/deliveryapi/courier/".length()).split("/");
        JsonObject c = RestApi.couriers.get(p[0]);
        if (p.length != 2 || c == null) return Backend.Response.json(404, fail());
        if (p[1].equals("picture")) return picture(p[0]);
        if (!p[1].equals("rating") || !r.method.equals("POST")) return null;
        Map<String, String> form = r.form();
        double rating = Double.parseDouble(form.getOrDefault("rating", "0"));
        if (rating <= 0 || rating > 5 || !p[0].equals(form.get("courierid"))) return Backend.Response.json(400, fail());
        JsonObject entry = new JsonObject();
        entry.addProperty("courierid", p[0]);
        entry.addProperty("deliveryid", form.get("deliveryid"));
        entry.addProperty("rating", rating);
        entry.addProperty("note", form.getOrDefault("note", ""));
        ratings.add(entry);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "ok");
        return Backend.Response.json(200, answer);
    }

    /** What the tracking info tells of the delivery with this short code. */
    private static JsonElement info(String what, String code) {
        JsonObject delivery = null;
        for (JsonObject d : RestApi.deliveries.values())
            if (d.has("short_code") && d.get("short_code").getAsString().equals(code)) delivery = d;
        if (delivery == null) return fail();
        JsonObject c = RestApi.couriers.get(delivery.get("courier_id").getAsString());
        switch (what) {
            case "pointstatus": {
                JsonArray points = new JsonArray();
                for (JsonElement e : delivery.getAsJsonArray("locations")) {
                    JsonObject stop = e.getAsJsonObject(), point = new JsonObject();
                    boolean completed = "4".equals(stop.get("status_id").getAsString());
                    point.addProperty("type", stop.get("type").getAsString());
                    point.addProperty("address", stop.get("address").getAsString());
                    point.addProperty("completed", completed);
                    point.addProperty("complete_date", completed && stop.has("completed_timestamp") ? stop.get("completed_timestamp").getAsString() : "");
                    points.add(point);
                }
                return points;
            }
            case "courierlocation": {
                if (c == null || !c.has("lat")) return fail();
                JsonObject location = new JsonObject();
                location.add("lat", c.get("lat"));
                location.add("lon", c.get("lon"));
                return location;
            }
            case "courier": {
                if (c == null) return fail();
                JsonObject info = new JsonObject(), answer = new JsonObject();
                for (String key : new String[] {"id", "name", "phone"}) info.add(key, c.get(key));
                answer.add("courierinfo", info);
                return answer;
            }
            default:
                return fail();
        }
    }

    private static JsonObject fail() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "fail");
        return o;
    }

    private static Backend.Response picture(String id) throws Exception {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (id.hashCode() * 0x9E3779B1 & 0x7F7F7F);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        Backend.Response response = new Backend.Response();
        response.contentType = "image/png";
        response.body = png.toByteArray();
        return response;
    }
}
