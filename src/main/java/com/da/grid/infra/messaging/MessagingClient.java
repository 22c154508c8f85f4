/*
 * Keeps a Socket.IO connection to the secondary server host and turns delivery change events into
 * BroadcastHub notifications. Each incoming "event" message is read as a JSON object. When its
 * event is "updated" or "deleted" and its model is "delivery", its id is broadcast in a Bundle
 * under "deliveryId", as GRID_MESSAGING_UPDATE or GRID_MESSAGING_DELETE. start creates or
 * reconnects the socket, and stop disconnects it; connect and disconnect are only logged.
 */
package com.da.grid.infra.messaging;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.ellenia.grid.infra.ServerConfig;
import com.da.grid.infra.utils.BroadcastHub;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class MessagingClient {
    public Context context;
    private Socket socket;

    public final static String UPDATED = "updated", DELETED = "deleted";
    public final static String MODEL = "model";
    public final static String DELIVERY_MODEL = "delivery";
    public final static String ID = "id";
    public final static String DELIVERY_ID = "deliveryId";
    public final static String EVENT_FIELD = "event";
    /**
     * Both constants hold "event": one is the socket event name, the other the JSON field that
     * holds the event kind.
     */
    public final static String EVENT_NAME = "event";

    private Emitter.Listener disconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            Log.d(this.getClass().getName(), "onDisconnectEvent()");
        }
    };

    private Emitter.Listener connectListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            Log.d(this.getClass().getName(), "onConnectEvent()");
        }
    };

    private Emitter.Listener eventListener = new Emitter.Listener() {
        @Override
        public void call(Object... objects) {
            Log.d(this.getClass().getName(), "onNewEvent()");
            ArrayList<String> deliveryUpdateEvents = new ArrayList<String>(Arrays.asList(
                    UPDATED,
                    DELETED));

            try {
                // Any failure here, such as an empty argument list, a non-JSON payload or a
                // missing field, lands in the catch and is only logged.
                JSONObject eventObj = (JSONObject) objects[0];
                String eventName = eventObj.getString(EVENT_FIELD);

                if (deliveryUpdateEvents.contains(eventName)
                        && eventObj.getString(MODEL).equals(DELIVERY_MODEL)) {
                    String deliveryId = eventObj.getString(ID);
                    Log.d("", "Received update for delivery id " + deliveryId);

                    Bundle bundle = new Bundle();
                    bundle.putString(DELIVERY_ID, deliveryId);
                    String hubEvent = "GRID_MESSAGING_";
                    // Only the two listed names pass the check above, so any name other than
                    // "updated" here is "deleted".
                    hubEvent += eventName.equals(UPDATED) ? "UPDATE" : "DELETE";

                    BroadcastHub.getInstance().notifyListeners(hubEvent, bundle);
                }
            }
            catch (Exception ex) {
                Log.d("", "FATAL ERROR: Can't parse update event");
                ex.printStackTrace();
            }
        }
    };

    public void start() {
        Log.d(this.getClass().getName(), "start()");

        // An existing socket is reused when connected() is false: only connect() is called, and no
        // listeners are added again.
        if (socket != null && !socket.connected()) {
            socket.connect();
            return;
        }

        try {
            // If IO.socket throws, start logs the error and returns without connecting.
            socket = IO.socket("http://" + ServerConfig.secondaryServerHost);
        }
        catch (Exception e) {
            Log.d("", "FATAL ERROR: Can't connect to messaging server");
            e.printStackTrace();
            return;
        }

        // Clearing handlers first leaves exactly one handler per event on this socket, even if it
        // already carried some.
        socket.off("connect");
        socket.off("disconnect");
        socket.off(EVENT_NAME);

        socket.on("connect", connectListener);
        socket.on("disconnect", disconnectListener);
        socket.on(EVENT_NAME, eventListener);

        socket.connect();
    }

    public void stop() {
        Log.d(this.getClass().getName(), "stop()");

        // start must have created a socket first, or this throws.
        socket.disconnect();
    }
}
