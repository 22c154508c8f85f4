// Part of the backend stand-in (see Backend): the socket.io server at the secondary host (netty-socketio on
// a free loopback port of its own) that tells its clients of every change to a delivery: RestApi calls
// emit with {event:"updated"|"deleted", model:"delivery", id}, sent as the socket event "event". A client
// that connects is first sent every event since the last reset, so none is lost while it connects.
// Started by Backend.start(), stopped when the JVM ends.
package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.google.gson.JsonObject;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Messaging {

    public static final String EVENT = "event";

    /** The events since the last reset, oldest first, as sent. */
    private static final List<Map<?, ?>> events = new ArrayList<>();
    private static SocketIOServer server;
    public static int port;

    private Messaging() {
    }

    static synchronized void start() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("localhost");
        config.setPort(port);
        // long-polling only: the client's websocket transport wants a newer okhttp than the app's
        config.setTransports(Transport.POLLING);
        server = new SocketIOServer(config);
        server.addConnectListener(client -> {
            synchronized (events) {
                for (Map<?, ?> e : events) client.sendEvent(EVENT, e);
            }
        });
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop, "messaging-stop"));
    }

    /** Sends the object as the event "event" to every client connected. */
    static void emit(JsonObject object) {
        Map<?, ?> e = Backend.GSON.fromJson(object, LinkedHashMap.class);
        synchronized (events) {
            events.add(e);
            if (server != null) server.getBroadcastOperations().sendEvent(EVENT, e);
        }
    }

    static void reset() {
        synchronized (events) {
            events.clear();
        }
    }
}
