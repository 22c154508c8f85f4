// Stand-in for the obfuscated socket library's socket (com.d.a.f.a.k). Instead of a socket it
// long-polls the backend stand-in on a background thread:
//   GET <url>/socket/poll?since=<seq>  ->  {"seq":<latest>,"events":[{"event":"<name>","args":[...]}]}
// starting with since=0 and then using the seq of the last answer. The first answer after c()
// emits "connect"; e() or a failed poll while connected emits "disconnect" (a failed poll is
// retried after a second, and the next answer emits "connect" again). Listeners are called on
// the polling thread.
package com.d.a.f.a;

import com.d.a.a.b_2;
import com.da.grid.infra.utils.HttpFetcher;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class k {

    private static final long RETRY_DELAY_MS = 1000;

    private final String url;
    private final Map<String, List<b_2>> listeners = new ConcurrentHashMap<String, List<b_2>>();
    private volatile Object session;
    private volatile boolean connected;
    private long seq = 0;

    k(String url) {
        this.url = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** Connects: starts polling unless already polling. */
    public synchronized k c() {
        if (session != null) {
            return this;
        }
        final Object token = new Object();
        session = token;
        Thread poller = new Thread(new Runnable() {
            @Override
            public void run() {
                poll(token);
            }
        }, "socket-poll");
        poller.setDaemon(true);
        poller.start();
        return this;
    }

    /** Disconnects: stops polling and emits "disconnect" if connected. */
    public k e() {
        boolean wasConnected;
        synchronized (this) {
            session = null;
            wasConnected = connected;
            connected = false;
        }
        if (wasConnected) {
            emit("disconnect");
        }
        return this;
    }

    /** Whether a poll has been answered since the last connect/failure. */
    public boolean g() {
        return connected;
    }

    /** Removes every listener of the event. */
    public k a(String event) {
        listeners.remove(event);
        return this;
    }

    /** Adds a listener of the event ("connect", "disconnect" or a server event name). */
    public k a(String event, b_2 listener) {
        List<b_2> list = listeners.get(event);
        if (list == null) {
            list = new CopyOnWriteArrayList<b_2>();
            listeners.put(event, list);
        }
        list.add(listener);
        return this;
    }

    private void emit(String event, Object... args) {
        List<b_2> list = listeners.get(event);
        if (list != null) {
            for (b_2 listener : list) {
                listener.a(args);
            }
        }
    }

    private void poll(Object token) {
        while (session == token) {
            JSONObject answer;
            try {
                String body = HttpFetcher.fetch(url + "/socket/poll?since=" + seq);
                if (body == null) {
                    throw new java.io.IOException("no answer from " + url);
                }
                answer = new JSONObject(body);
            } catch (Exception ex) {
                boolean lost;
                synchronized (this) {
                    if (session != token) {
                        return;
                    }
                    lost = connected;
                    connected = false;
                }
                if (lost) {
                    emit("disconnect");
                }
                try {
                    Thread.sleep(RETRY_DELAY_MS);
                } catch (InterruptedException ie) {
                    return;
                }
                continue;
            }
            boolean gained;
            synchronized (this) {
                if (session != token) {
                    return;
                }
                gained = !connected;
                connected = true;
            }
            if (gained) {
                emit("connect");
            }
            seq = answer.optLong("seq", seq);
            JSONArray events = answer.optJSONArray("events");
            for (int i = 0; events != null && i < events.length() && session == token; i++) {
                JSONObject event = events.optJSONObject(i);
                if (event == null) {
                    continue;
                }
                JSONArray jsonArgs = event.optJSONArray("args");
                Object[] args = new Object[jsonArgs == null ? 0 : jsonArgs.length()];
                for (int j = 0; j < args.length; j++) {
                    Object value = jsonArgs.opt(j);
                    args[j] = value == JSONObject.NULL ? null : value;
                }
                emit(event.optString("event"), args);
            }
        }
    }

}
