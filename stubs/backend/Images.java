// Part of the backend stand-in (see Backend): the image host. POST /3/upload.json takes the
// multipart part "image" (with an "Authorization: Client-ID ..." header, as the image API wants)
// and answers {success, status, data:{id, link, size, type}}; the image is then served at the link.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Images implements Backend.Route {

    /** Uploaded images by id. */
    public static final Map<String, byte[]> images = new ConcurrentHashMap<>();

    @Override
    public Backend.Response handle(Backend.Request r) {
        if (r.path.equals("/3/upload.json") && r.method.equals("POST")) return upload(r);
        if (!r.path.startsWith("/i/") || !r.method.equals("GET")) return null;
        byte[] image = images.get(r.path.substring(3).replaceFirst("\\.jpg$", ""));
        if (image == null) return Backend.Response.text(404, "no such image");
        Backend.Response response = new Backend.Response();
        response.contentType = "image/jpeg";
        response.body = image;
        return response;
    }

    private static Backend.Response upload(Backend.Request r) {
        String auth = r.header("Authorization");
        if (auth == null || !auth.startsWith("Client-ID ")) return answer(403, null, "Authentication required");
        byte[] image = part(r, "image");
        if (image == null || image.length == 0) return answer(400, null, "No image data was sent to the upload api");
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 7);
        images.put(id, image);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("type", "image/jpeg");
        data.addProperty("size", image.length);
        data.addProperty("link", "https://localhost:" + Backend.httpsPort + "/i/" + id + ".jpg");
        return answer(200, data, null);
    }

    private static Backend.Response answer(int status, JsonObject data, String error) {
        JsonObject body = new JsonObject();
        if (data == null) {
            data = new JsonObject();
            data.addProperty("error", error);
        }
        body.add("data", data);
        body.addProperty("success", status == 200);
        body.addProperty("status", status);
        return Backend.Response.json(status, body);
    }

    /** The bytes of the named part of a multipart/form-data body, or null. */
    static byte[] part(Backend.Request r, String name) {
        String type = String.valueOf(r.header("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) return null;
        String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the body.
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"" + name + "\"")) continue;
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            return content.getBytes(StandardCharsets.ISO_8859_1);
        }
        return null;
    }
}
