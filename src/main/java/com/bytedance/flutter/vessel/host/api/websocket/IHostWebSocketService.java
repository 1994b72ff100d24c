package com.bytedance.flutter.vessel.host.api.websocket;

import com.google.gson.JsonObject;

/** The host's web sockets, by the id that connect hands out. */
public interface IHostWebSocketService {
    int connect(JsonObject config);

    void disconnect(int socketId);

    boolean isConnected(int socketId);

    boolean sendPayload(int socketId, JsonObject payload);
}
