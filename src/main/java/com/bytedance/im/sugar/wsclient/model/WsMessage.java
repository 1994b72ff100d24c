/*
 * Carries one outgoing websocket message. The identifiers, command code and payload are fixed once
 * in the constructor, and a header map stays open for additions.
 */
package com.bytedance.im.sugar.wsclient.model;

import java.util.HashMap;
import java.util.Map;

public class WsMessage {
    private final long seqId;
    private final long userId;
    private final int appId;
    private final int platformId;
    private final String token;
    private final String sessionId;
    private final byte[] payload;
    private final int cmd;
    /**
     * Starts empty and is the only mutable state. putHeader adds to it and getHeaders hands out
     * this same map, so changes a caller makes reach the message directly.
     */
    private Map<String, String> headers;

    public WsMessage(long seqId, long userId, int appId, int platformId, String token, String sessionId, byte[] payload, int cmd) {
        this.seqId = seqId;
        this.userId = userId;
        this.appId = appId;
        this.platformId = platformId;
        this.token = token;
        this.sessionId = sessionId;
        // The array reference is stored as given, so later writes by the caller show through
        // getPayload.
        this.payload = payload;
        this.cmd = cmd;

        headers = new HashMap<>();
    }

    public long getSeqId() {
        return seqId;
    }

    public long getUserId() {
        return userId;
    }

    public int getAppId() {
        return appId;
    }

    public int getPlatformId() {
        return platformId;
    }

    public String getToken() {
        return token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getCmd() {
        return cmd;
    }

    public void putHeader(String key, String value) {
        headers.put(key, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
