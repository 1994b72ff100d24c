/*
 * connect registers a Socket under a fresh id, then opens it; the listener raises the socket's
 * open flag on onOpen and lowers it on close or failure. Incoming text is wrapped with the id and
 * posted to the main thread before it reaches VesselEventCenter. disconnect removes the entry and
 * closes the socket. isConnected and sendPayload look the id up under the same lock and need the
 * open flag, so both report false until onOpen has run.
 */
package com.bytedance.flutter.vessel_extra.wschannel;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.bytedance.flutter.vessel.bridge.event.VesselEventCenter;
import com.bytedance.flutter.vessel.host.api.websocket.IHostWebSocketService;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The host's web sockets (OkHttp): connect opens {@code config.url} and hands out its id; each text
 * message that arrives goes to the Dart side as the event {@link #EVENT_MESSAGE} with the socket id
 * and the payload (JSON when the text is JSON).
 */
public class HostWsChannelImpl implements IHostWebSocketService {
    public static final String EVENT_MESSAGE = "onWebSocketMessage";

    /**
     * Static, so every instance shares one client and with it OkHttp's connection pool and
     * dispatcher threads.
     */
    private static final OkHttpClient sClient = new OkHttpClient();
    /**
     * Ids start at 1 and rise by one on each connect.
     */
    private final AtomicInteger mNextId = new AtomicInteger(1);
    /**
     * SparseArray is not thread-safe, so every access synchronizes on this map: callers and
     * OkHttp's threads can touch it at once.
     */
    private final SparseArray<Socket> mSockets = new SparseArray<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private static class Socket {
        WebSocket webSocket;
        /**
         * Written by the listener on OkHttp's threads and read by callers on other threads, hence
         * volatile.
         */
        volatile boolean open;
    }

    @Override
    public int connect(JsonObject config) {
        String url = GsonUtils.getString(config, "url", "");
        final int id = mNextId.getAndIncrement();
        final Socket socket = new Socket();
        synchronized (mSockets) {
            mSockets.put(id, socket);
        }
        // newWebSocket returns at once and connects in the background; the listener methods run on
        // OkHttp's threads.
        socket.webSocket = sClient.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                socket.open = true;
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                final JsonObject event = new JsonObject();
                event.addProperty("socketId", id);
                event.add("payload", parse(text));
                // The event is built on OkHttp's thread and only its delivery is moved to the main
                // thread.
                mMainHandler.post(() -> VesselEventCenter.sendEvent(EVENT_MESSAGE, event));
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                socket.open = false;
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                socket.open = false;
            }
        });
        return id;
    }

    /**
     * Only objects and arrays are passed through as JSON. For example, "{\"a\":1}" stays an
     * object, "42" parses to a number but is sent as the string "42", and malformed text such as
     * "{" is caught and sent as the string.
     */
    private static JsonElement parse(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() || element.isJsonArray() ? element : new JsonPrimitive(text);
        } catch (RuntimeException e) {
            return new JsonPrimitive(text);
        }
    }

    @Override
    public void disconnect(int socketId) {
        Socket socket;
        synchronized (mSockets) {
            socket = mSockets.get(socketId);
            // Removed under the lock before closing, so a second disconnect of the same id finds
            // nothing and does nothing.
            mSockets.remove(socketId);
        }
        if (socket != null) {
            // Lowered at once, so sendPayload fails right away instead of waiting for onClosed.
            socket.open = false;
            // 1000 is the WebSocket normal-closure code.
            socket.webSocket.close(1000, null);
        }
    }

    @Override
    public boolean isConnected(int socketId) {
        synchronized (mSockets) {
            Socket socket = mSockets.get(socketId);
            return socket != null && socket.open;
        }
    }

    @Override
    public boolean sendPayload(int socketId, JsonObject payload) {
        Socket socket;
        synchronized (mSockets) {
            socket = mSockets.get(socketId);
        }
        // The checks short-circuit in order, and the payload goes out as its JSON text. OkHttp's
        // send returns false when the socket is closing or its outgoing queue is full, so false
        // covers every failed case.
        return socket != null && socket.open && payload != null && socket.webSocket.send(payload.toString());
    }
}
