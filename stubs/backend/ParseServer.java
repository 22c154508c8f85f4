// Stand-in for the Parse server (part of the backend stand-in, see Backend): the REST calls that
// parse-android 1.13.1 makes under /parse/ for what the app uses (users, sessions, installations,
// objects with queries, files, cloud functions). Objects live in memory; cloud functions are
// registered by the other routes of this package in `functions`.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Answers the Parse REST routes from memory without checking the application id, any key, ACLs or
 * class permissions, so any caller may read, change or delete any object, users included.
 */
public final class ParseServer implements Backend.Route {

    /** A cloud function: gets the call's parameters (a secure call's payload already unpacked) and the calling user, or null. */
    public interface CloudFunction {
        Object call(JsonObject params, JsonObject user) throws Exception;
    }

    /** An error that the Parse client turns into a ParseException with this code. */
    public static final class ParseError extends RuntimeException {
        final int code;

        public ParseError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Objects by class name ("_User", "_Installation", "PaymentRequest", …), then by objectId. */
    public static final Map<String, Map<String, JsonObject>> classes = new ConcurrentHashMap<>();
    public static final Map<String, CloudFunction> functions = new ConcurrentHashMap<>();
    static final Map<String, String> sessions = new ConcurrentHashMap<>();
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    static final Map<String, String> passwords = new ConcurrentHashMap<>();

    static synchronized void reset() {
        classes.clear();
        sessions.clear();
        files.clear();
        passwords.clear();
    }

    public static Map<String, JsonObject> table(String className) {
        return classes.computeIfAbsent(className, k -> new ConcurrentHashMap<String, JsonObject>());
    }

    /** Stores a new object of the class, as a client's create would, and gives it back. */
    public static JsonObject create(String className, JsonObject fields) {
        JsonObject object = new JsonObject();
        String now = now();
        object.addProperty("objectId", UUID.randomUUID().toString().replace("-", "").substring(0, 10));
        object.addProperty("createdAt", now);
        object.addProperty("updatedAt", now);
        apply(object, fields);
        table(className).put(object.get("objectId").getAsString(), object);
        return object;
    }

    /** The objects of a class whose field equals the value. */
    public static List<JsonObject> find(String className, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : table(className).values())
            if (o.has(field) && o.get(field).isJsonPrimitive() && o.get(field).getAsString().equals(value)) found.add(o);
        return found;
    }

    @Override
    public Backend.Response handle(Backend.Request r) throws Exception {
        if (!r.path.startsWith("/parse/")) return null;
        String[] p = r.path.substring("/parse/".length()).split("/");
        JsonObject user = userOf(r.header("X-Parse-Session-Token"));
        if (r.method.equals("POST") && !p[0].equals("files") && r.body.length > 0 && r.json().has("_method")) { // a query sent as a POST body
            JsonObject body = r.json();
            r.method = body.remove("_method").getAsString();
            for (Map.Entry<String, JsonElement> e : body.entrySet())
                r.query.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            r.body = new byte[0];
        }
        try {
            switch (p[0]) {
                case "functions":
                    return function(p[1], r.json(), user);
                case "users":
                    if (p.length == 1 && r.method.equals("POST")) return signUp(r.json());
                    if (p.length == 2 && p[1].equals("me")) return user == null ? error(209, "invalid session token") : ok(withSession(user, r.header("X-Parse-Session-Token")));
                    return objects("_User", p.length > 1 ? p[1] : null, r, user);
                case "login":
                    return logIn(r.method.equals("GET") ? r.query : flat(r.json()));
                case "logout":
                    sessions.remove(String.valueOf(r.header("X-Parse-Session-Token")));
                    return ok(new JsonObject());
                case "classes":
                    return objects(p[1], p.length > 2 ? p[2] : null, r, user);
                case "installations":
                    return objects("_Installation", p.length > 1 ? p[1] : null, r, user);
                case "files":
                    return file(p, r);
                case "batch":
                    return batch(r);
                default:
                    // The real config route answers with a params object; this sends an empty
                    // object.
                    return ok(new JsonObject()); // events, config: nothing to keep
            }
        } catch (ParseError e) {
            return error(e.code, e.getMessage());
        }
    }

    private Backend.Response function(String name, JsonObject params, JsonObject user) throws Exception {
        CloudFunction f = functions.get(name);
        if (f == null) return error(141, "Invalid function: " + name);
        // Unpacking a string payload into the parameters is done only here; the Parse server
        // passes a function's params as sent.
        if (params.has("payload") && params.get("payload").isJsonPrimitive()) {
            JsonObject unpacked = JsonParser.parseString(params.get("payload").getAsString()).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : params.entrySet())
                if (!e.getKey().equals("payload")) unpacked.add(e.getKey(), e.getValue());
            params = unpacked;
        }
        try {
            Object result = f.call(params, user);
            JsonObject body = new JsonObject();
            body.add("result", result instanceof JsonElement ? (JsonElement) result : Backend.GSON.toJsonTree(result));
            return ok(body);
        } catch (ParseError e) {
            throw e;
        } catch (Exception e) {
            return error(141, String.valueOf(e.getMessage()));
        }
    }

    private Backend.Response signUp(JsonObject body) {
        JsonObject user;
        if (body.has("authData") && body.getAsJsonObject("authData").has("anonymous")) {
            String id = body.getAsJsonObject("authData").getAsJsonObject("anonymous").get("id").getAsString();
            user = null;
            for (JsonObject u : table("_User").values())
                if (u.has("authData") && u.getAsJsonObject("authData").has("anonymous")
                        && u.getAsJsonObject("authData").getAsJsonObject("anonymous").get("id").getAsString().equals(id)) user = u;
            if (user != null) {
                apply(user, body);
                return reply(200, withSession(user, newSession(user)));
            }
        } else {
            // A missing password also gets code 200 here, where the Parse server uses 201
            // (password missing).
            if (!body.has("username") || !body.has("password")) throw new ParseError(200, "bad or missing username");
            if (!find("_User", "username", body.get("username").getAsString()).isEmpty())
                throw new ParseError(202, "Account already exists for this username.");
        }
        String password = body.has("password") ? body.remove("password").getAsString() : null;
        user = create("_User", body);
        if (password != null) passwords.put(user.get("objectId").getAsString(), password);
        return reply(201, withSession(user, newSession(user)));
    }

    private Backend.Response logIn(Map<String, String> params) {
        for (JsonObject u : find("_User", "username", String.valueOf(params.get("username"))))
            if (String.valueOf(params.get("password")).equals(passwords.get(u.get("objectId").getAsString())))
                return ok(withSession(u, newSession(u)));
        throw new ParseError(101, "Invalid username/password.");
    }

    private Backend.Response objects(String className, String id, Backend.Request r, JsonObject user) {
        Map<String, JsonObject> table = table(className);
        switch (r.method) {
            case "POST": {
                JsonObject body = r.json();
                if (className.equals("_Installation") && body.has("installationId")) {
                    for (JsonObject existing : find(className, "installationId", body.get("installationId").getAsString())) {
                        apply(existing, body);
                        return ok(existing);
                    }
                }
                // Real creates answer with objectId and createdAt only; this sends back the whole
                // stored object.
                return reply(201, create(className, body));
            }
            case "PUT": {
                // Real updates answer with updatedAt only; this sends back the whole object, and
                // changing a _User needs no session of that user.
                JsonObject object = table.get(id);
                if (object == null) throw new ParseError(101, "Object not found.");
                JsonObject body = r.json();
                if (className.equals("_User") && body.has("username"))
                    for (JsonObject other : find("_User", "username", body.get("username").getAsString()))
                        if (other != object) throw new ParseError(202, "Account already exists for this username.");
                if (className.equals("_User") && body.has("password")) {
                    passwords.put(id, body.remove("password").getAsString());
                    if (object.has("authData")) object.remove("authData");
                    body.remove("authData");
                }
                apply(object, body);
                object.addProperty("updatedAt", now());
                return ok(object);
            }
            case "DELETE":
                if (table.remove(id) == null) throw new ParseError(101, "Object not found.");
                return ok(new JsonObject());
            default:
                if (id != null) {
                    JsonObject object = table.get(id);
                    if (object == null) throw new ParseError(101, "Object not found.");
                    return ok(object);
                }
                return ok(query(className, r.query));
        }
    }

    /** GET classes/X with where, order, limit, skip and count, as ParseQuery sends them. */
    static JsonObject query(String className, Map<String, String> params) {
        JsonObject where = params.containsKey("where") ? JsonParser.parseString(params.get("where")).getAsJsonObject() : new JsonObject();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : table(className).values()) if (matches(o, where)) found.add(o);
        String order = params.get("order");
        if (order != null) {
            for (String key : reversed(order.split(","))) {
                boolean down = key.startsWith("-");
                String field = down ? key.substring(1) : key;
                // Values sort by their JSON text, so numbers sort as strings (10 before 9), unlike
                // the Parse server's ordering by type.
                Comparator<JsonObject> c = Comparator.comparing(o -> o.has(field) ? o.get(field).toString() : "");
                found.sort(down ? c.reversed() : c);
            }
        }
        int skip = params.containsKey("skip") ? Integer.parseInt(params.get("skip")) : 0;
        int limit = params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : 100;
        JsonObject result = new JsonObject();
        JsonArray results = new JsonArray();
        if (!"0".equals(params.get("limit")))
            for (int i = skip; i < found.size() && i < skip + limit; i++) results.add(found.get(i));
        result.add("results", results);
        if ("1".equals(params.get("count"))) result.addProperty("count", found.size());
        return result;
    }

    private static List<String> reversed(String[] keys) {
        List<String> list = new ArrayList<>();
        Collections.addAll(list, keys);
        Collections.reverse(list);
        return list;
    }

    static boolean matches(JsonObject o, JsonObject where) {
        for (Map.Entry<String, JsonElement> c : where.entrySet()) {
            JsonElement value = o.get(c.getKey());
            JsonElement want = c.getValue();
            // A top-level $or, $and or $nor is looked up as a plain field name here rather than
            // evaluated as the Parse server does.
            if (want.isJsonObject() && !want.getAsJsonObject().has("__type")) {
                for (Map.Entry<String, JsonElement> op : want.getAsJsonObject().entrySet()) {
                    if (!test(op.getKey(), op.getValue(), value, want.getAsJsonObject())) return false;
                }
            } else if (value == null || !(value.equals(want) || (value.isJsonArray() && value.getAsJsonArray().contains(want)))) {
                return false;
            }
        }
        return true;
    }

    private static boolean test(String op, JsonElement arg, JsonElement value, JsonObject all) {
        switch (op) {
            case "$regex": {
                int flags = all.has("$options") && all.get("$options").getAsString().contains("i") ? Pattern.CASE_INSENSITIVE : 0;
                return value != null && value.isJsonPrimitive() && Pattern.compile(arg.getAsString(), flags).matcher(value.getAsString()).find();
            }
            case "$options":
                return true;
            case "$ne":
                return value == null || !value.equals(arg);
            case "$exists":
                return (value != null && !value.isJsonNull()) == arg.getAsBoolean();
            case "$in":
                return value != null && arg.getAsJsonArray().contains(value);
            case "$nin":
                return value == null || !arg.getAsJsonArray().contains(value);
            case "$gt": case "$gte": case "$lt": case "$lte": {
                if (value == null) return false;
                int cmp = compare(value, arg);
                return op.equals("$gt") ? cmp > 0 : op.equals("$gte") ? cmp >= 0 : op.equals("$lt") ? cmp < 0 : cmp <= 0;
            }
            default:
                // Operators the Parse server supports but this list lacks, such as $all, $select
                // or $relatedTo, fail with code 102.
                throw new ParseError(102, "unsupported query operator " + op);
        }
    }

    private static int compare(JsonElement a, JsonElement b) {
        if (a.isJsonObject() && a.getAsJsonObject().has("iso")) a = a.getAsJsonObject().get("iso");
        if (b.isJsonObject() && b.getAsJsonObject().has("iso")) b = b.getAsJsonObject().get("iso");
        if (a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber())
            return Double.compare(a.getAsDouble(), b.getAsDouble());
        return a.getAsString().compareTo(b.getAsString());
    }

    /** Applies a client's fields and operations (Delete, Increment, Add, AddUnique, Remove) to an object. */
    static void apply(JsonObject object, JsonObject fields) {
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            String key = e.getKey();
            JsonElement v = e.getValue();
            if (key.equals("objectId") || key.equals("createdAt") || key.equals("updatedAt") || key.equals("ACL") && v.isJsonNull()) continue;
            if (v.isJsonObject() && v.getAsJsonObject().has("__op")) {
                JsonObject op = v.getAsJsonObject();
                String name = op.get("__op").getAsString();
                JsonArray current = object.has(key) && object.get(key).isJsonArray() ? object.getAsJsonArray(key) : new JsonArray();
                switch (name) {
                    case "Delete":
                        object.remove(key);
                        break;
                    case "Increment":
                        object.addProperty(key, (object.has(key) ? object.get(key).getAsDouble() : 0) + op.get("amount").getAsDouble());
                        break;
                    case "Add":
                        current.addAll(op.getAsJsonArray("objects"));
                        object.add(key, current);
                        break;
                    case "AddUnique":
                        for (JsonElement item : op.getAsJsonArray("objects")) if (!current.contains(item)) current.add(item);
                        object.add(key, current);
                        break;
                    case "Remove":
                        // JsonArray.remove drops only the first equal item, whereas the Parse
                        // Remove operation drops every occurrence.
                        for (JsonElement item : op.getAsJsonArray("objects")) current.remove(item);
                        object.add(key, current);
                        break;
                    case "Batch":
                        for (JsonElement inner : op.getAsJsonArray("ops")) {
                            JsonObject one = new JsonObject();
                            one.add(key, inner);
                            apply(object, one);
                        }
                        break;
                    default:
                        throw new ParseError(111, "unsupported operation " + name);
                }
            } else {
                object.add(key, v);
            }
        }
    }

    private Backend.Response file(String[] p, Backend.Request r) {
        if (r.method.equals("POST")) {
            String name = UUID.randomUUID().toString().replace("-", "") + "_" + p[p.length - 1];
            files.put(name, r.body);
            JsonObject body = new JsonObject();
            body.addProperty("name", name);
            body.addProperty("url", "http://localhost:" + Backend.httpPort + "/parse/files/" + name);
            return reply(201, body);
        }
        byte[] data = files.get(p[p.length - 1]);
        if (data == null) return error(404, "no such file");
        Backend.Response response = new Backend.Response();
        // Every file is served as application/octet-stream whatever type it was uploaded with,
        // where the Parse server keeps the upload's content type.
        response.contentType = "application/octet-stream";
        response.body = data;
        return response;
    }

    private Backend.Response batch(Backend.Request r) throws Exception {
        JsonArray answers = new JsonArray();
        for (JsonElement e : r.json().getAsJsonArray("requests")) {
            JsonObject one = e.getAsJsonObject();
            Backend.Request inner = new Backend.Request();
            inner.method = one.get("method").getAsString();
            String path = one.get("path").getAsString();
            inner.path = path.startsWith("/parse/") ? path : "/parse/" + path.replaceFirst("^/?(1/)?", "");
            inner.body = one.has("body") ? one.get("body").toString().getBytes("UTF-8") : new byte[0];
            inner.headers.putAll(r.headers);
            Backend.Response answer = handle(inner);
            JsonObject wrapped = new JsonObject();
            JsonElement parsed = JsonParser.parseString(new String(answer.body, "UTF-8"));
            wrapped.add(answer.status < 300 ? "success" : "error", parsed);
            answers.add(wrapped);
        }
        return Backend.Response.json(200, answers);
    }

    static JsonObject userOf(String token) {
        if (token == null) return null;
        String id = sessions.get(token);
        return id == null ? null : table("_User").get(id);
    }

    /**
     * Tokens here carry no expiry, unlike Parse sessions; one ends only through logout or reset.
     */
    private static String newSession(JsonObject user) {
        String token = "r:" + UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.get("objectId").getAsString());
        return token;
    }

    private static JsonObject withSession(JsonObject user, String token) {
        JsonObject copy = user.deepCopy();
        copy.addProperty("sessionToken", token);
        return copy;
    }

    private static Map<String, String> flat(JsonObject body) {
        Map<String, String> map = new java.util.HashMap<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) map.put(e.getKey(), e.getValue().getAsString());
        return map;
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static Backend.Response ok(JsonObject body) {
        return reply(200, body);
    }

    private static Backend.Response reply(int status, JsonObject body) {
        return Backend.Response.json(status, body);
    }

    private static Backend.Response error(int code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("error", message);
        return Backend.Response.json(code == 101 || code == 404 ? 404 : 400, body);
    }
}
