package com.bytedance.im.sugar.wsclient.model;

import java.util.List;
import java.util.Map;

/**
 * The websocket settings that the Dart side sends as wsOptions JSON (keys are the field names):
 * the channel's app id, the device and install ids, the socket urls, and the user's token, which
 * login and renewToken replace.
 */
public class ClientInfo {
    public int appId;
    public String appKey;
    public int fpid;
    public String deviceId;
    public String installId;
    public String token;
    public String sessionId;
    public List<String> urls;
    public Map<String, String> extra;
    public Map<String, String> headers;
}
