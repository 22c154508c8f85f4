// Stand-in for every server the app talks to (the Parse server with its cloud functions, the REST API,
// the tracking service, the card gateway, the image host and the map web services): one small server on
// loopback with an in-memory store, answering http and https (certificate: stubs/backend/backend.p12,
// trusted by the JVM through stubs/backend/trust.p12). start() picks free ports and sets the
// ServerConfig system properties, so it must run before ServerConfig is loaded. Each area is a Route
// in this package; answers are computed from what is sent and what is stored. The socket events have a
// socket.io server of their own (Messaging).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** One request as the routes see it. */
    public static final class Request {
        public String method, path, rawQuery;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body;

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonObject json() {
            String t = text().trim();
            return t.isEmpty() ? new JsonObject() : JsonParser.parseString(t).getAsJsonObject();
        }

        /** The fields of a form-encoded body. */
        public Map<String, String> form() {
            return parseQuery(text());
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    /** One answer. */
    public static final class Response {
        public int status = 200;
        public String contentType = "application/json; charset=utf-8";
        public byte[] body = new byte[0];
        public final Map<String, String> headers = new LinkedHashMap<>();

        public static Response json(int status, Object value) {
            return text(status, value instanceof JsonElement ? value.toString() : GSON.toJson(value));
        }

        public static Response text(int status, String text) {
            Response r = new Response();
            r.status = status;
            r.body = text.getBytes(StandardCharsets.UTF_8);
            return r;
        }
    }

    /** A part of the stand-in: answers the requests that are its own, and null to the others. */
    public interface Route {
        Response handle(Request request) throws Exception;
    }

    public static final Gson GSON = new Gson();
    /** Mail and SMS that the servers sent, oldest first: {to, subject, body} and {to, text}. */
    public static final List<JsonObject> mailOutbox = Collections.synchronizedList(new ArrayList<JsonObject>());
    public static final List<JsonObject> smsOutbox = Collections.synchronizedList(new ArrayList<JsonObject>());

    private static final List<Route> routes = new ArrayList<>();
    private static HttpServer http;
    private static HttpsServer https;
    public static int httpPort, httpsPort;

    private Backend() {
    }

    /** Starts the servers once in this JVM and points the app's settings at them. */
    public static synchronized void start() throws Exception {
        if (http != null) return;
        routes.add(new ParseServer());
        routes.add(new Maps());
        routes.add(new Images());
        routes.add(new Pricing());
        routes.add(new RestApi());
        routes.add(new Accounts());
        routes.add(new Gateway());
        routes.add(new Tracking());
        Mail.register();
        Messaging.start();
        http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        https = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", Backend::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        httpPort = http.getAddress().getPort();
        httpsPort = https.getAddress().getPort();
        String plain = "localhost:" + httpPort, secure = "localhost:" + httpsPort;
        System.setProperty("grid.primaryHost", secure);
        System.setProperty("grid.secondaryHost", "localhost:" + Messaging.port);
        System.setProperty("grid.trackingServiceHost", secure);
        System.setProperty("grid.tertiaryHost", secure);
        System.setProperty("grid.paymentHost", secure);
        System.setProperty("grid.mapsHost", secure);
        System.setProperty("grid.imageHost", secure);
        System.setProperty("grid.trackingInfoHost", secure);
        System.setProperty("grid.parseServer", "http://" + plain + "/parse/");
    }

    /** Empties the store and the outboxes. */
    public static synchronized void reset() {
        mailOutbox.clear();
        smsOutbox.clear();
        ParseServer.reset();
        Accounts.codes.clear();
        Gateway.reset();
        RestApi.reset();
        Messaging.reset();
        Images.images.clear();
        Mail.reset();
        Tracking.ratings.clear();
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new java.io.FileInputStream(System.getProperty("grid.backendKeyStore", "stubs/backend/backend.p12"))) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private static void serve(HttpExchange exchange) {
        Response response;
        try {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            request.path = exchange.getRequestURI().getPath();
            request.rawQuery = exchange.getRequestURI().getRawQuery();
            request.query.putAll(parseQuery(request.rawQuery));
            exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
            request.body = readAll(exchange.getRequestBody());
            response = null;
            for (Route route : routes) {
                response = route.handle(request);
                if (response != null) break;
            }
            if (response == null) response = Response.json(404, Collections.singletonMap("error", "no such path " + request.path));
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.json(500, Collections.singletonMap("error", String.valueOf(e)));
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            response.headers.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
            exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        } catch (Exception e) {
            exchange.close();
        }
    }

    public static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
